/*
 * Rx consumer whose behavior is set by a kind passed at construction. Kinds 0 to 2 forward each
 * emitted value to a function target. Any other kind treats the target as a render view listener
 * and the value as a redraw flag.
 */
package app.analytics2

import com.evsanor.android.newspaperview.BaseRenderView
import io.reactivex.functions.Consumer as e_2

class RenderViewCallback(private val kind: Int, private val target: Any) : e_2<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                (this.target as Function1<Any?, Any?>).invoke(t)
            }
            1 -> {
                val callback = this.target as Function1<Any?, Any?>
                callback.invoke(t)
            }
            2 -> {
                (this.target as Function1<Any?, Any?>).invoke(t)
            }
            else -> {
                val listener = this.target as BaseRenderView.Listener
                val redraw = t as Boolean
                if (redraw) {
                    // postInvalidate queues the redraw on the UI thread, so this works from any
                    // scheduler; false does nothing.
                    listener.getRenderView().postInvalidate()
                }
            }
        }
    }
}
