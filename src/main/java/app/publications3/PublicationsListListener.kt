package app.publications3

import app.di.ServiceLocator
import app.issue.IdleAwareActivity
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.view.PublicationsListView

/**
 * A tapped row of the publications list: a publication's issue goes through the activity's order
 * flow (access check, purchase or download, then the reader); a book opens its details. Other
 * rows open nothing.
 */
class PublicationsListListener(private val fragment: PublicationsListFragment) : PublicationsListView.Listener {
    override fun onItemClick(item: HubItemView<*>, haveIssues: Boolean) {
        if (item is HubItemView.Book) {
            // A book's details, on the dialog router, as a book tapped in the catalog opens them.
            ServiceLocator.getInstance().getNavigator().openBookDetails(
                fragment.getDialogRouter(),
                android.os.Bundle().apply { putString("book_id", item.hubItem.book.cid) }
            )
            return
        }
        if (item !is HubItemView.Publication) return
        val activity = fragment.activity as? IdleAwareActivity ?: return
        val publication = item.hubItem.newspaper
        ServiceLocator.getInstance().getLibraryHelper(activity).apply {
            issueKey = publication.cid
            issueDate = publication.issueDate
            openIssue()
        }
    }
}
