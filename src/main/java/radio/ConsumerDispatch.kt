/*
 * Routes one Rx value by kind. For kind 0, the value is cast to a bitmap and sent to a radio view
 * model as an article-image effect. For any other kind, the value is cast to a login request, and
 * the service for a comments thread view is chosen from it. The target and the value must match
 * the kind, because both casts are unchecked.
 */
package radio

import android.graphics.Bitmap
import app.events.LoginRequestEvent
import app.di.ServiceLocator
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

/**
 * Shared consumer for two subscriptions; [kind] selects how [target] handles the value.
 */
class ConsumerDispatch(private val kind: Int, private val target: Any): Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> with(target as RadioViewModel) {
                sendEffect(RadioEvent2.ArticleImageChanged(bitmap = o as Bitmap))
            }
            else -> with(target as BaseCommentsThreadView) {
                val event = o as LoginRequestEvent
                val previousService = event.previousService
                // The event's new service is taken only when the service it replaced is the one
                // this view currently shows. In every other case the view falls back to the
                // current service.
                if (previousService != null && previousService.id == currentService.id) {
                    setService(event.service)
                } else {
                    setService(ServiceLocator.getInstance().getServiceManager().getCurrentService())
                }
            }
        }
    }
}
