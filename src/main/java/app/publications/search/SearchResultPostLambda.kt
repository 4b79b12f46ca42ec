/*
 * Posts a finished publications search to the view model's results, but only while they still
 * equal the Loading value this request set.
 */
package app.publications.search

import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.PublicationsSearchResult

internal class SearchResultPostLambda(
    private val owner: SearchViewModel,
    private val expected: Resource.Loading<PublicationsSearchResult>,
    private val previous: List<Publication>,
) : Function1<PublicationsSearchResult?, Unit> {
    override fun invoke(result: PublicationsSearchResult?) {
        if (owner.results.getValue() == expected) {
            // The flag is true only when the result holds more publications than before: 10
            // previous and 12 new gives true, 10 and 10 gives false. Null data counts as 0.
            val shouldAppItems =
                (result!!.newspapers.data?.size ?: 0) > previous.size
            owner.results.postValue(Resource.Success(result,
                shouldAppItems))
        }
    }
}
