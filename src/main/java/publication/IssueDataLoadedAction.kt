package publication

import com.evsanor.android.ui.PublicationFragment

/**
 * The issue data of a publication screen is loaded (on the main thread): sub items are rebuilt,
 * the screen is told and a pending download prompt is sent (PublicationFragment.onIssueDataLoaded).
 */
class IssueDataLoadedAction(private val presenter: PublicationFragment) : io.reactivex.functions.Action {
    override fun run() {
        PublicationFragment.onIssueDataLoaded(presenter)
    }
}
