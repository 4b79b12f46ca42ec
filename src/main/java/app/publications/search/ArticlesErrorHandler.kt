/*
 * Error callback for an article search: it posts a server-contacting error to the view model's
 * article results, but only for the search that is still current. The throwable itself is not
 * used.
 */
package app.publications.search

import app.di.ServiceLocator
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.model.ArticlesSearchResult
import app.ui2.Resource

class ArticlesErrorHandler(
    private val viewModel: PublicationsSearchViewModel,
    private val expectedRequest: Resource.Loading<ArticlesSearchResult>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // The view model is compared with the Loading value captured when the search started, so a
        // newer search that replaced it makes this error a no-op.
        if (viewModel.articleResults.value == expectedRequest) {
            val message = ServiceLocator.getInstance().context.getString(R.string.error_contacting_server)
            viewModel.articleResults.postValue(Resource.Error(message, true))
        }
    }
}
