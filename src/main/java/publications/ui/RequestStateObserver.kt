/*
 * Hands each non-null PublicationsState update to the fragment's request handler; null updates are
 * skipped.
 */
package publications.ui

import androidx.lifecycle.Observer
import state.PublicationsState

internal class RequestStateObserver(private val host: PublicationsFragment) : Observer<Any?> {
    override fun onChanged(model: Any?) {
        (model as PublicationsState?)?.let {
            host.handleRequestUpdates(it)
        }
    }
}
