/*
 * RxJava Action in which the task code chooses the work and the type that reference must have.
 * Code 0 fills a PublicationsHubViewModel2's search text and query from the active service. Code 1
 * applies and dismisses a SessionStore. Any other code subscribes an IssuePresenter to favorite
 * changes.
 */
package app.publications

import app.catalog.ConfigKeys
import app.di.ServiceLocator
import dialogs.SessionStore
import com.evsanor.android.ui.IssuePresenter
import io.reactivex.functions.Action

class MultiTaskRunnable(private val task: Int, private val reference: Any?) : Action {

    override fun run() {
        when (task) {
            0 -> {
                (reference as PublicationsHubViewModel2).run {
                    // Nothing changes when there is no active service; each blockingGet waits on
                    // the calling thread for its value.
                    ServiceLocator.instance.serviceManager.activeService?.let { serv ->
                        searchText = ConfigKeys.serviceName(serv).blockingGet() as String
                        currentQuery = (ConfigKeys.serviceLabel(serv).blockingGet() as String?)
                    }
                }
            }
            1 -> {
                (reference as SessionStore).run {
                    // The selection is applied before the dialog is dismissed.
                    applySelection()
                    dismiss()
                }
            }
            else -> {
                (reference as IssuePresenter).run {
                    subscribeToFavoriteChanges()
                }
            }
        }
    }
}
