/*
 * RxJava consumer in which types 0 to 6 pass the value to the captured function, some after
 * reading a static field. Any other type treats the target as a SessionStore and the value as a
 * Throwable.
 */
package app.signin

import dialogs.SessionStore
import br.ItemAdapter
import com.evsanor.android.oem.publications.view.DownloadedExpandedView

class ErrorDispatch(val type: Int, val target: Any?) : io.reactivex.functions.Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(o: Any?) {
        when (type) {
            0, 1, 2 -> (target as (Any?) -> Any?).invoke(o)
            3 -> {
                val itemType = DownloadedExpandedView.itemType
                (target as (Any?) -> Any?).invoke(o)
            }
            4 -> (target as (Any?) -> Any?).invoke(o)
            5 -> {
                val viewType = ItemAdapter.viewType
                (target as (Any?) -> Any?).invoke(o)
            }
            6 -> (target as (Any?) -> Any?).invoke(o)
            else -> {
                val store = target as SessionStore
                // A value that is not a Throwable makes this cast throw before the store is
                // touched.
                val e = o as Throwable
                val count = SessionStore.instanceCount
                // The store is reset first and only then receives the throwable through onError.
                store.reset()
                store.onError(e)
            }
        }
    }
}
