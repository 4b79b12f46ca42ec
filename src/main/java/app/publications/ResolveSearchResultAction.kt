/*
 * Derives readerLoadingStates from the main and merged search sources. The state is loading while
 * both have nothing yet, an error when the merged search failed or found no newspapers, and
 * success otherwise. Every update goes through postValue, so it can run off the main thread.
 */
package app.publications

import app.ui2.Resource
import app.ui2.isError
import app.ui2.isLoading
import app.ui2.isSuccess
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.model.PublicationsSearchResult

internal class ResolveSearchResultAction(private val searchViewModel: SearchViewModel2) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val model = searchViewModel
        val mainResult = model.sourceMain.getValue()
        val searchResult = model.sourceMerged.getValue()
        val states = model.readerLoadingStates
        // A source counts as unavailable when it is null, Empty, or Loading without data. For
        // example, main Loading with cached data and merged Empty do not match, so the else branch
        // decides.
        if ((mainResult == null || mainResult is Resource.Empty || (isLoading(mainResult) && mainResult.getData() == null)) && (searchResult == null || searchResult is Resource.Empty || (isLoading(searchResult) && searchResult.getData() == null))) {
            states.postValue(Resource.Loading(null))
        } else {
            val resources = model.resourcesManager
            if (searchResult != null && isError(searchResult)) {
                val message = (searchResult as Resource.Error<PublicationsSearchResult>).message
                // A message that is blank or only whitespace is replaced with the generic server
                // error text.
                val text = if (message.trim().toString().length == 0) resources.getString2(R.string.error_contacting_server) else message
                states.postValue(Resource.Error(text, false))
            } else {
                // A merged value that is neither error nor success, including null, also posts
                // success.
                if (searchResult == null || !isSuccess(searchResult)) {
                    states.postValue(Resource.Success(true, false))
                } else {
                    val result = searchResult.getData() as PublicationsSearchResult?
                    val newspapers = if (result != null) result.getNewspapers() else null
                    val list = if (newspapers != null) newspapers.getData() else null
                    // A successful search with no newspaper list, or an empty one, becomes an
                    // error with the query formatted into the no-results text.
                    if (result == null || newspapers == null || list == null || list == null || list.isEmpty()) {
                        val text = resources.getString2(R.string.error_searching)
                        val formatted = String.format(text, model.searchRepository.query)
                        states.postValue(Resource.Error(formatted, false))
                    } else {
                        states.postValue(Resource.Success(true, false))
                    }
                }
            }
        }
    }
}
