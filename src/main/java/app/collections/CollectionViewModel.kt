/*
 * Holds catalog, profile and collections state as `LiveData`, each starting at `Empty(false)`.
 * `loadCollections` fetches the publication owner on the io scheduler and observes the result on
 * the main thread. On success, `ProfileIdHandler` posts the profile id and may start the
 * collections fetch, and on failure `ProfileErrorHandler` posts an error. Every subscription lands
 * in `disposables`, which `onCleared` disposes.
 */
package app.collections

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.CatalogRequests
import app.catalog.SwitchingConsumer as PublicationsMapper
import app.di.ServiceLocator
import app.ui2.Resource
import app.ui2.StringResolver
import com.evsanor.android.core.catalog.Publication
import app.collections.LambdaConsumer as KymConsumer
import com.evsanor.android.reading.nativeflow.model.Collection
import io.reactivex.schedulers.Schedulers
import app.collections.CollectionList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import services.DefaultServices
import io.reactivex.internal.observers.ConsumerSingleObserver

class CollectionViewModel(val resourcesManager: StringResolver) : ViewModel() {

    val disposables = CompositeDisposable()
    /**
     * Resolves `tService` from `ServiceLocator` only on the first read of `.value`.
     */
    val lazyService = lazy {
        ServiceLocator.getInstance().tService
    }

    val catalogState = MutableLiveData<Resource<Publication>>()
    val profileState = MutableLiveData<Resource<String>>()
    val collectionsState = MutableLiveData<Resource<CollectionList>>()

    var selectedCollection: Collection? = null

    var query: String? = null

    init {
        // Seeding `Empty` is what lets the first `loadCollections` call pass its `is
        // Resource.Empty` check.
        catalogState.value = Resource.Empty(false)
        profileState.value = Resource.Empty(false)
        collectionsState.value = Resource.Empty(false)
    }

    override fun onCleared() {
        disposables.dispose()
    }

    fun loadCollections() {
        // Without a default service, nothing is requested and no state changes.
        val service = DefaultServices.getService() ?: return

        // The profile is only requested once
        if (profileState.value is Resource.Empty) {
            profileState.value = Resource.Loading()
            // A null query is sent as an empty string.
            val queryString = query ?: ""
            val single = CatalogRequests.fetchPublicationOwner(service, queryString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val profileHandler = ProfileIdHandler(this, service)
            val profileConsumer = KymConsumer(1, profileHandler)
            val errorHandler = ProfileErrorHandler(this)
            val mapper = PublicationsMapper(2, errorHandler)
            // Success values go to `profileConsumer` and errors go through `mapper` to
            // `ProfileErrorHandler`; the observer is also the disposable, so adding it lets
            // `onCleared` cancel a pending request.
            val observer = ConsumerSingleObserver(profileConsumer, mapper)
            single.subscribe(observer)
            disposables.add(observer)
        }
    }

    companion object {
        /**
         * Reads the collections flag from the app config on every call, so a config change is seen
         * by the next check.
         */
        fun isFeatureEnabled() =
            ServiceLocator.getInstance().appConfig.features.collections
    }
}
