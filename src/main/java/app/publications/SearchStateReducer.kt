/*
 * Combines articles (sourceMain), publications (sourceMerged), reader results and suggestions into
 * one Resource written to mergedLoadingStates, ignoring its argument. The checks run in fixed
 * order, and the first match writes and returns, so earlier rules take priority. Reader results
 * count only when hasLibrary is true, and suggestions only when articlesEnabled is true. A
 * disabled source satisfies every condition that mentions it. Anything not matched ends as
 * Success.
 */
package app.publications

import app.ui2.Resource
import app.ui2.dataOrNull
import app.ui2.isError
import app.ui2.isSuccess
import com.evsanor.android.publications.model.ArticlesSearchResult
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.nacion2.xalokpaper2.R

class SearchStateReducer(private val viewModel: SearchViewModel2) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val articles = viewModel.sourceMain.value as Resource<*>?
        val publications = viewModel.sourceMerged.value as Resource<*>?
        val readingList = viewModel.readerResults.value
        val suggestions = viewModel.suggestionResults.value
        val hasLibrary = viewModel.hasLibrary

        // This stays in loading only while every counted source is idle according to isIdle. Any
        // one non-idle source ends this state.
        if (viewModel.isIdle(articles) &&
            viewModel.isIdle(publications) &&
            (!hasLibrary || viewModel.isIdle(readingList)) &&
            (!viewModel.articlesEnabled || viewModel.isIdle(suggestions))) {
            viewModel.mergedLoadingStates.value = Resource.Loading(null)
            return
        }

        // Articles error while no publications were found
        if (articles != null && articles.isError() &&
            (!hasLibrary || readingList != null && readingList.isError()) &&
            (!viewModel.articlesEnabled || suggestions != null && suggestions.isError())) {
            // An articles error is shown only if publications hold no newspapers. Otherwise the
            // checks continue, and publications can still yield success.
            val result = publications.dataOrNull() as PublicationsSearchResult?
            if (result?.newspapers?.data.isNullOrEmpty()) {
                viewModel.mergedLoadingStates.value = Resource.Error((articles as Resource.Error<*>).message, false)
                return
            }
        }

        // Articles are missing or belong to another query
        val articlesOutdated = articles == null || articles is Resource.Empty ||
            articles.isSuccess() && (articles.data as ArticlesSearchResult?)?.query != viewModel.searchRepository.query

        // Every other source failed
        if (articlesOutdated &&
            (!hasLibrary || readingList != null && readingList.isError()) &&
            (!viewModel.articlesEnabled || suggestions != null && suggestions.isError()) &&
            publications != null && publications.isError()) {
            // Outdated articles are null, Empty, or a success for another query. For example, a
            // result for "news" is outdated while the repository query is "sport". A still-loading
            // articles resource is not outdated. This error is raised when outdated articles meet
            // failure in every other counted source.
            viewModel.mergedLoadingStates.value = Resource.Error(viewModel.resourcesManager.getString(R.string.error_contacting_server), true)
            return
        }

        // Publications empty while articles are outdated
        if (articlesOutdated &&
            (!hasLibrary || readingList != null && readingList.isSuccess() && readingList.data?.isEmpty() == true) &&
            (!viewModel.articlesEnabled || suggestions != null && suggestions.isSuccess() && suggestions.data?.isEmpty() == true) &&
            publications != null && publications.isSuccess() &&
            (publications.data as PublicationsSearchResult?)?.newspapers?.data.isNullOrEmpty()) {
            // Outdated articles, with every other counted source successfully empty, give the
            // no-results message for the current query with true.
            viewModel.mergedLoadingStates.value = Resource.Error(viewModel.resourcesManager.getString(R.string.error_searching).format(viewModel.searchRepository.query), true)
            return
        }

        // Articles and publications both empty
        if (articles != null && articles.isSuccess() &&
            (articles.data as ArticlesSearchResult?)?.items?.isEmpty() == true &&
            (!hasLibrary || readingList != null && readingList.isSuccess() && readingList.data?.isEmpty() == true) &&
            (!viewModel.articlesEnabled || suggestions != null && suggestions.isSuccess() && suggestions.data?.isEmpty() == true) &&
            publications != null && publications.isSuccess() &&
            (publications.data as PublicationsSearchResult?)?.newspapers?.data.isNullOrEmpty()) {
            // Gives the same message when fresh articles are themselves empty, but with false as
            // the second argument.
            viewModel.mergedLoadingStates.value = Resource.Error(viewModel.resourcesManager.getString(R.string.error_searching).format(viewModel.searchRepository.query), false)
            return
        }

        // Nothing found and at least one source failed
        val articlesResult = articles.dataOrNull() as ArticlesSearchResult?
        if (articlesResult?.items?.isEmpty() == true &&
            (!hasLibrary || (readingList.dataOrNull() as List<*>?)?.isEmpty() == true) &&
            (!viewModel.articlesEnabled || (suggestions.dataOrNull() as List<*>?)?.isEmpty() == true) &&
            (publications.dataOrNull() as PublicationsSearchResult?)?.newspapers?.data.isNullOrEmpty() &&
            (articles != null && articles.isError() ||
                hasLibrary && readingList != null && readingList.isError() ||
                publications != null && publications.isError())) {
            // Example: with both optional sources disabled, current empty articles and an Error
            // publications resource whose dataOrNull has no newspapers miss the previous check,
            // which needs publications success. They land here.
            viewModel.mergedLoadingStates.value = Resource.Error(viewModel.resourcesManager.getString(R.string.error_network_error), false)
            return
        }

        // Success
        viewModel.mergedLoadingStates.value = Resource.Success(true, false)
    }
}
