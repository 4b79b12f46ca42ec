package app.publications3

import app.di.ServiceLocator
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.view.PublicationsListView

/**
 * A tapped row of the publications list: a publication opens its order screen (its issues, the
 * access check and download); a book opens its details. Other rows open nothing.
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
        val publication = item.hubItem.newspaper
        // its order screen (the latest issue), on the list's router
        ServiceLocator.getInstance().getNavigator()
            .openIssueByDate(fragment.getRouterFragment(), publication.cid, publication.issueDate)
    }
}
