/*
 * Derives the suggestion loading state from the view model's two search sources, ignoring the
 * value it is invoked with. Each call reads sourceMain and sourceMerged afresh, checks loading,
 * then an articles error, then empty articles, and writes exactly one Resource to
 * suggestionLoadingStates.
 */
package app.publications

import app.ui2.Resource
import app.ui2.isError
import app.ui2.isSuccess
import app.ui2.isLoading
import com.evsanor.android.publications.model.ArticlesSearchResult
import com.nacion2.xalokpaper2.R

class ArticleSearchStateMapper(private val viewModel: SearchViewModel2) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val articles = viewModel.sourceMain.value as Resource<*>?
        val publications = viewModel.sourceMerged.value as Resource<*>?

        // Still loading while neither source has anything to show
        if ((articles == null || articles is Resource.Empty || (articles.isLoading() && articles.data == null)) &&
            (publications == null || publications is Resource.Empty || (publications.isLoading() && publications.data == null))) {
            viewModel.suggestionLoadingStates.value = Resource.Loading(null)
            return
        }

        // Only an articles error is reported here. A failed publications source falls through and
        // can still end in success.
        if (articles != null && articles.isError()) {
            viewModel.suggestionLoadingStates.value = Resource.Error((articles as Resource.Error<*>).message, false)
            return
        }

        // Empty means a successful result whose items list exists and has no entries. A null
        // result or null items does not count as empty.
        val isEmpty = articles != null && articles.isSuccess() &&
            (articles.data as ArticlesSearchResult?)?.items?.isEmpty() == true
        if (isEmpty) {
            viewModel.suggestionLoadingStates.value = Resource.Error(viewModel.resourcesManager.getString(R.string.error_searching).format(viewModel.searchRepository.query), false)
            return
        }

        viewModel.suggestionLoadingStates.value = Resource.Success(true, false)
    }
}
