/*
 * Builds a PublicationsSearchResult for one filter. Each summary id is looked up in the view
 * model's repository, and ids the store returns null for are dropped. The remaining lists are
 * empty and the last two fields are null.
 */
package app.publications.search

import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.PublicationsSearchResult
import lk.PublicationSummary
import app.ui2.Resource
import app.storage.LocalStoreContract as SearchRepository

class PublicationsResultMapper(
    private val filter: NewspaperFilter,
    private val viewModel: SearchViewModel
) : (List<*>) -> PublicationsSearchResult {
    override fun invoke(publications: List<*>): PublicationsSearchResult {
        // Both the element cast and the repository cast throw ClassCastException on another type.
        val newspapers = publications.mapNotNull {
            (viewModel.repository.value as SearchRepository).getPublication(
                null,
                (it as PublicationSummary).id
            )
        }
        val empty = emptyList<Nothing>()
        return PublicationsSearchResult(
            filter,
            Resource.Success(newspapers, false),
            empty,
            empty,
            empty,
            null,
            null
        )
    }

}
