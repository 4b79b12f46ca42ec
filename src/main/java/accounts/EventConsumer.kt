/*
 * Adapts a numeric kind to an RxJava Consumer. With kind 0, each emission puts the
 * AccountPresenter target into a new ListLoadedState. Any other kind refreshes the target button's
 * icon from the controller's current settings paired with false.
 */
package accounts

import android.util.Pair
import app.di.ServiceLocator
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton

/**
 * Consumer that reloads the account list or refreshes a [HotSpotFloatingButton].
 */
class EventConsumer(private val kind: Int, private val target: Any?) : io.reactivex.functions.Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
            val presenter = target as AccountPresenter
            val list = value as List<*>?
            presenter.setState(ViewState.ListLoadedState())
            }
            else -> {
            val button = target as HotSpotFloatingButton
            val b2 = value as Boolean?
            val k = ServiceLocator.getInstance().getMirovikController().settings
            // The icon depends only on the settings read at the time of the call.
            button.updateIcon(Pair(k, false))
            }
        }
    }
}
