/*
 * Rx consumer that routes by kind. Kinds 0, 1, 3 and 4 call the target function with the value.
 * Kind 2 hands the function and value to WebViewerLayout.invokeCallback, and any other kind
 * handles a DownloadEvent2 for a document controller.
 */
package accounts.onboarding

import app.downloadevents.DownloadEvent2
import pdf.PdfDocumentController as ArticleExtraListener
import com.evsanor.android.view.WebViewerLayout as KyMWebViewerLayout
import io.reactivex.functions.Consumer as e_2

class ForwardingConsumer(private val kind: Int, private val target: Any) : e_2<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0, 1, 4 -> (target as (Any?) -> Unit).invoke(value)
            2 -> KyMWebViewerLayout.invokeCallback(target as (Any?) -> Unit, value)
            3 -> (target as (Any?) -> Unit).invoke(value)
            else -> {
                val event = value as DownloadEvent2
                val listener = target as ArticleExtraListener
                // This branch acts only on events for the controller's own item. State 128 with no
                // error reloads the item once it is ready. State -1 releases it only if no request
                // is pending, it is not ready and it holds no documents, checked under the
                // documents lock.
                if (event.item == listener.item && event.state == 128 && event.error == null) {
                    if (listener.item.isReady()) {
                        listener.reload(true)
                    }
                } else if (event.item == listener.item && event.state == -1) {
                    synchronized(listener.documents) {
                        if (listener.pendingRequest == null && !listener.item.isReady()) {
                            if (listener.documents.isEmpty()) {
                                listener.release(listener.item)
                            }
                        }
                    }
                }
            }
        }
    }
}
