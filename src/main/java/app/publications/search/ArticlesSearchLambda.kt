/*
 * Success handler for an article search: it merges the returned articles into a new list through
 * the view model, then posts them as a Success, but only while the results still equal the
 * captured Loading value.
 */
package app.publications.search

import model.Article
import app.search.SearchParams
import app.ui2.Resource
import com.evsanor.android.publications.model.ArticlesSearchResult

internal class ArticlesSearchLambda(
    private val owner: PublicationsSearchViewModel,
    private val expected: Resource.Loading<ArticlesSearchResult>?,
    private val stringProvider: SearchParams,
) : Function1<List<Article>?, Unit> {
    override fun invoke(articles: List<Article>?) {
        val merged = arrayListOf<Article>()
        // A null article list throws here. Merging runs before the state check, so it happens even
        // when the result is later dropped.
        owner.mergeArticles(merged, articles!!)
        val result = owner.articleResults

        if (result.getValue() == expected) {
            // The middle argument is fixed at 0, and the query text comes from the search
            // parameters captured with this request.
            val actualResult = ArticlesSearchResult(
                merged,
                0, stringProvider.query.query)
            result.postValue(Resource.Success(actualResult, false))
        }
    }
}
