/*
 * Reacts to a Boolean connectivity value. True loads suggestions; false posts the network-error
 * text into selectedTitle.
 */
package app.publications

import app.di.ServiceLocator
import app.publications.SearchViewModel2 as SearchViewModel
import com.nacion2.xalokpaper2.R

class NetworkStatusLambda(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value as Boolean) {
            viewModel.loadSuggestions()
        } else {
            // postValue allows this call from a background thread.
            viewModel.selectedTitle.postValue(ServiceLocator.getInstance().appContext.getString(R.string.error_network_error))
        }
    }
}
