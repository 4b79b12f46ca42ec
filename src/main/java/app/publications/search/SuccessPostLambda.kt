/*
 * Posts catalog search items to the view model's articlesResult as a Success. A null list throws
 * instead of posting.
 */
package app.publications.search

import app.catalog.CatalogSearch as CatalogEntry
import app.ui2.Resource

internal class SuccessPostLambda(
    private val viewModel: PublicationsSearchViewModel,
) : Function1<List<CatalogEntry.Item>?, Unit> {
    override fun invoke(items: List<CatalogEntry.Item>?) {
        viewModel.articlesResult.postValue(Resource.Success(items!!, false))
    }
}
