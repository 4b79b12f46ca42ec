/*
 * Builds the channels list shown on screen by combining two asynchronous sources: the filtered
 * publications from PublicationsLoader and the followed-sources catalog from
 * NewspaperCatalogCache. loadNewspapers starts both requests, and each completion calls
 * rebuildItems through RefreshOnEventLambda or UpdateSourcesLambda. rebuildItems does nothing
 * until both states are final, then posts to resultLiveData either an error or a list split into a
 * followed section and an others section. onCleared clears the loader's subscriptions and the
 * catalog cache.
 */
package channels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog6.PublicationsLoader
import app.publications.search.NewspaperCatalogCache
import app.ui2.Resource
import app.ui2.StringResolver
import app.ui2.isFinal
import app.ui2.isSuccess
import channels.list.ChannelListItem
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.Publication
import services.DefaultServices
import app.catalog6.FetchFilteredAction
import app.catalog6.ErrorResourceAction
import app.catalog6.ErrorOrValueConsumer
import app.catalog6.ConsumerWrapper

class ChannelsViewModel(resourceManager: StringResolver) : ViewModel() {

    companion object {
        /**
         * Both callbacks route here, so the order in which the requests finish does not matter; a
         * call made while either state is still unfinished posts nothing.
         */
        fun rebuildItems(channelsViewModel: ChannelsViewModel) {
            val loader = channelsViewModel.dataSource
            if (loader.filteredState.isFinal() && channelsViewModel.catalogState.isFinal()) {
                val filtered = loader.filteredState
                // An error in the filtered publications takes precedence over a catalog error;
                // only the first one found is reported, keeping its message and retryable flag.
                val error = when {
                    filtered is Resource.Error<*> -> filtered
                    else -> {
                        val catalog = channelsViewModel.catalogState
                        (catalog as? Resource.Error<*>)
                    }
                }
                val liveData = channelsViewModel.resultLiveData
                when {
                    error != null -> liveData.postValue(Resource.Error(error.message, error.retryable))
                    else -> {
                        val catalog = channelsViewModel.catalogState
                        val followed = catalog.data
                        var items: List<ChannelListItem<*>> = emptyList()
                        // If either list has no data, an empty Success list is posted rather than
                        // an error.
                        if (followed != null) {
                            val publications = loader.filteredState.data
                            if (publications != null) {
                                val following = ArrayList<Publication>()
                                val others = ArrayList<Publication>()
                                for (pub in publications) {
                                    // A publication counts as followed when the catalog holds any
                                    // entry with the same cid; for example, publications A, B and
                                    // C with B followed give following [B] and others [A, C].
                                    if (followed.any { it.cid == pub.cid }) {
                                        following.add(pub)
                                    } else {
                                        others.add(pub)
                                    }
                                }
                                val sections = ArrayList<ChannelListItem<*>>()
                                when {
                                    !following.isEmpty() -> {
                                        sections.add(
                                            ChannelListItem.Header(
                                                channelsViewModel.resources.getString2(
                                                    R.string.following
                                                )
                                            )
                                        )
                                        for (it in following) {
                                            sections.add(ChannelListItem.Source(it))
                                        }
                                    }
                                }
                                when {
                                    !others.isEmpty() -> {
                                        // The others header reads as plain sources when nothing is
                                        // followed, and as other sources when a following section
                                        // sits above it.
                                        sections.add(
                                            ChannelListItem.Header(
                                                if (following.isEmpty()) channelsViewModel.resources.getString2(
                                                    R.string.channels_sources
                                                ) else channelsViewModel.resources.getString2(
                                                    R.string.channels_other_sources
                                                )
                                            )
                                        )
                                        for (it in others) {
                                            sections.add(ChannelListItem.Source(it))
                                        }
                                    }
                                }
                                items = sections
                            }
                        }
                        liveData.postValue(Resource.Success(items, false))
                    }
                }
            }
        }
    }

    val resources = resourceManager.also {  }

    val feed = NewspaperCatalogCache(null)
    val dataSource = PublicationsLoader(resourceManager)
    /**
     * Replaced by the value getCatalog returns and then by each UpdateSourcesLambda callback.
     */
    var catalogState: Resource<List<Publication>> = Resource.Empty<List<Publication>>(false)
    val resultLiveData = MutableLiveData<Resource<List<ChannelListItem<*>>>>()
    var pendingFilters: List<String>? = null

    override fun onCleared() {
        dataSource.disposables.clear()
        dataSource.catalogApi.clear()
        feed.clear()
    }

    fun loadNewspapers() {
        val service = DefaultServices.getCurrent() ?: return
        // Loading is posted first so observers show progress until rebuildItems posts a final
        // value.
        resultLiveData.postValue(Resource.Loading(null))
        val loader = dataSource
        // Publications are fetched again only when either loader state is not already successful;
        // otherwise the loader's data is reused and only the catalog is requested.
        if (!loader.filteredState.isSuccess() || !loader.publicationsState.isSuccess()) {
            val done = RefreshOnEventLambda(this)
            val request = loader.loadPublications(service)
            val fetchFiltered = FetchFilteredAction(loader, done, service)
            val onSuccess = ErrorOrValueConsumer(0, fetchFiltered)
            val reportError = ErrorResourceAction(loader, done)
            val onError = ConsumerWrapper(1, reportError)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(onSuccess, onError)
            request.subscribe(observer)
            // Registered with the loader's disposables so onCleared can dispose the pending
            // request.
            loader.disposables.add(observer)
        }
        val filter = CatalogFilters.forServices(listOf(service))
        // The catalog callback stores the new state and then rebuilds, so the list may be posted
        // by either source's completion.
        catalogState = feed.getCatalog(filter, UpdateSourcesLambda(this))
    }
}
