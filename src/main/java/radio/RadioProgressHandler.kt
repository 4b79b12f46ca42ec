/*
 * Emits each progress number, paired with its remaining gap to pendingIndex, on the navigation
 * channel in the view model scope. For example, pendingIndex 95 and time 30 give (30, 65).
 */
package radio

import androidx.lifecycle.viewModelScope
import app.flow.emit
import kotlin.math.max

class RadioProgressHandler(private val receiver: RadioViewModel) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        (value as Number).toInt().let { time ->
            val diff = if (receiver.pendingIndex != 0) max(0, receiver.pendingIndex - time) else 0
            receiver.navigationChannel.emit(
                scope = receiver.viewModelScope,
                value = Pair(time, diff)
            )
        }
    }
}
