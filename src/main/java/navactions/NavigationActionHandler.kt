package navactions

import app.di.ServiceLocator
import app.issue.IdleAwareActivity
import app.mylibrary.NewspaperOpener
import com.evsanor.android.core.Service
import com.evsanor.android.mylibrary.NewspaperInfo

/**
 * What the reader's navigation panels do beyond the open issue: open the latest issue of a
 * publication. [activity] is the screen the panels sit on, set when a panel is given the handler.
 */
class NavigationActionHandler {

    @JvmField var activity: IdleAwareActivity? = null

    /**
     * Opens the latest issue of the publication [target] names (its service and cid); false when
     * there is nothing to open (no screen, no cid, or the publication or its latest date is not in
     * the catalog).
     */
    fun openIssue(target: Pair<Service?, String?>): Boolean {
        val screen = activity ?: return false
        val cid = target.second ?: return false
        if (screen.isFinishing) return false
        val publication = ServiceLocator.get().getCatalog().getPublication(target.first, cid) ?: return false
        val date = publication.getLatestIssueDate() ?: return false
        val info = NewspaperInfo()
        info.cid = cid
        info.date = date
        info.serviceName = target.first?.name
        NewspaperOpener.openOrDownload(screen, info, false, true)
        return true
    }

    /** The screen goes away: no more opens through it. */
    fun dispose() {
        activity = null
    }
}
