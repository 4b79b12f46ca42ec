/*
 * Success callback for an article search that is still current. It builds the shown list as the
 * pinned articles, then the view model's overflow articles, then the fetched data merged in by the
 * view model. The result is posted as Success.
 */
package app.publications.search

import com.evsanor.android.publications.model.ArticlesSearchResult
import app.ui2.Resource
import model.Article

class ArticlesResultHandler(
    private val viewModel: PublicationsSearchViewModel,
    private val expectedRequest: Resource.Loading<ArticlesSearchResult>,
    private val pinnedArticles: List<Article>
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(data: Any) {
        if (viewModel.articleResults.value == expectedRequest) {
            val articles = ArrayList<Article>()
            articles += pinnedArticles
            articles += viewModel.overflowArticles

            // The cast checks only that data is a List, so an element of another type fails later,
            // where it is read, not here.
            viewModel.mergeArticles(articles, data as List<Article>)

            // pinnedArticles.size tells the result how many leading entries are pinned, because
            // they were added first.
            viewModel.articleResults.postValue(
                Resource.Success(
                    ArticlesSearchResult(
                        articles, pinnedArticles.size, viewModel.searchArticleParams.query.text
                    ),
                    false
                )
            )
        }
    }

}
