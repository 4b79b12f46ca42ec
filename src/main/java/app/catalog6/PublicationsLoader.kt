/*
 * Holds loading state for a service's publication strings and for a filtered publication list.
 * loadPublications builds an RxJava Single: fetch the catalog, flatten it, flatMap each entry
 * through the service's collections loader, filter, map to strings and collect a list. The work
 * runs on the io scheduler and results arrive on the main thread. Its subscribe, success and error
 * hooks move publicationsState through Loading to Success or Error. Other actions in this package
 * use catalogApi and resourcesManager and write filteredState.
 */
package app.catalog6

import app.catalog.BooleanSecondSelector
import app.catalog.BooleanSelectorAdapter
import app.catalog.ListFlattenAdapter
import app.catalog.ListFlattener
import app.catalog.NewspaperCollectionsLoader
import app.catalog.ServiceLoaderAdapter
import app.catalog.StringFirstSelector
import app.catalog.StringSelectorAdapter
import app.di.ServiceLocator
import app.publications.search.NewspaperCatalogCache
import app.ui2.Resource
import app.ui2.StringResolver
import app.viewmodel.toErrorWithResources
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.Publication

class PublicationsLoader(
    val resourcesManager: StringResolver
) {
    /**
     * FetchFilteredAction issues its filtered loads through this cache.
     */
    val catalogApi = NewspaperCatalogCache(null)
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Starts as Empty. loadPublications sets it to Loading on subscribe, then to Success or Error.
     */
    var publicationsState: Resource<List<String>> = Resource.Empty(false)
    /**
     * Set by ErrorResourceAction, FetchFilteredAction and FilterPublicationsAction.
     */
    var filteredState: Resource<List<Publication>> = Resource.Empty(false)

    fun loadPublications(service: Service): io.reactivex.Single<List<String>> {
        val state = publicationsState
        // Once a Success is stored, later calls return its list directly with no request. Empty,
        // Loading or Error states build a fresh request.
        if (state is Resource.Success) return io.reactivex.Single.just(state.data)
        // Operators wrap from the inside out, so the subscribe hook sets Loading first, then the
        // success or error hook records the outcome. The Single is cold, so no request is made
        // until it is subscribed. The subscribe hook ignores the Disposable it is given.
        return io.reactivex.internal.operators.single.SingleDoOnError(
            io.reactivex.internal.operators.single.SingleDoOnSuccess(
                io.reactivex.internal.operators.single.SingleDoOnSubscribe(
                    io.reactivex.internal.operators.observable.ObservableMap(
                        io.reactivex.internal.operators.observable.ObservableFilter(
                            io.reactivex.internal.operators.mixed.SingleFlatMapObservable(
                                ServiceLocator.instance.tService
                                    .fetchPublications(CatalogFilters.defaultFilter()),
                                ListFlattenAdapter(0, ListFlattener)
                            ).flatMap(
                                ServiceLoaderAdapter(0, NewspaperCollectionsLoader(service))
                            ),
                            BooleanSelectorAdapter(BooleanSecondSelector)
                        ),
                        StringSelectorAdapter(StringFirstSelector)
                    ).toList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                    ToastErrorConsumer(0) { _: Any? ->
                        publicationsState = Resource.Loading()
                    }
                ),
                ConsumerAdapter(0) { list: List<String> ->
                    publicationsState = Resource.Success(list, false)
                }
            ),
            ConsumerWrapper(0) { throwable: Throwable ->
                publicationsState = throwable.toErrorWithResources(resourcesManager)
            }
        )
    }
}
