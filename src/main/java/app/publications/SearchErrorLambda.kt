/*
 * Logs a search failure and turns the current suggestion results into an error resource.
 */
package app.publications

import com.nacion2.xalokpaper2.R
import app.ui2.Resource
import timber.log.Timber

class SearchErrorLambda(private val viewModel: SearchViewModel2) :
    Function1<Throwable?, Unit> {

    override fun invoke(error: Throwable?) {
        Timber.e(error)
        // Suggestions that were null stay null; otherwise the error carries the server-contact
        // message and keeps the previous data.
        if (viewModel.suggestionResults.value != null) {
            viewModel.suggestionResults.value = Resource.Error(
                viewModel.resourcesManager.getString2(R.string.error_contacting_server),
                true,
                viewModel.suggestionResults.value?.data,
                false
            )
        } else {
            viewModel.suggestionResults.value = null
        }
    }
}
