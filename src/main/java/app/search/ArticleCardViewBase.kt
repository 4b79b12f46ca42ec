package app.search

import app.di.ServiceLocator
import app.navigation.LoginFlowFactory
import com.evsanor.android.core.catalog.Publication

/**
 * Takes the publication a tapped catalog row was looked up as (by its cid, CatalogClickListener)
 * and opens its order screen on the dialog router, as the publications search's results do; the
 * row's own item gives the issue date when the store's copy has none.
 */
class ArticleCardViewBase(private val owner: SearchResults, private val catalogItem: Publication) :
    io.reactivex.functions.Consumer<Publication> {
    override fun accept(publication: Publication) {
        ServiceLocator.getInstance().getNavigator().openIssueByDate(
            LoginFlowFactory.getRouter(owner.searchView.context),
            publication.cid,
            publication.issueDate ?: catalogItem.issueDate
        )
    }
}
