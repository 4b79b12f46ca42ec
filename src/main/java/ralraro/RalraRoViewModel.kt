/*
 * Builds one similar-stories source from the fragment's article and the current service, then
 * publishes it as a Loaded state through a conflated channel read as a flow.
 */
package ralraro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.ServiceLocator
import app.coroutines.sendIn
import feed.SimilarStoriesSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import model.Article
import services.DefaultServices as ServiceProvider

internal class RalraRoViewModel : ViewModel() {

    lateinit var dataProvider: SimilarStoriesSource
    var dataSource: Article? = null
    /**
     * With CONFLATED, sends never wait, and only the newest unread state is kept.
     */
    private val events =
        Channel<ProviderState>(Channel.CONFLATED)
    /**
     * receiveAsFlow hands each state to one collector only, so a state is not replayed to later
     * collectors.
     */
    val state = events.receiveAsFlow()
    val navigationController =
        ServiceLocator
            .getInstance()
            .navigationController

    fun onAction(action: InitViewAction) {
        // the data provider is created once and reused
        if (!::dataProvider.isInitialized) {
            val article = dataSource
            val source = SimilarStoriesSource(ServiceProvider.getCurrentService())
            source.article = article
            dataProvider = source
        }
        // Every action resends the same provider, which the fragment wraps in a new adapter.
        events.sendIn(viewModelScope, ProviderState.Loaded(dataProvider))
    }
}
