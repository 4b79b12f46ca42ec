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
import com.evsanor.pressreader.android.core.Service
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.Publication

class PublicationsLoader(
    val resourcesManager: StringResolver
) {
    val catalogApi = NewspaperCatalogCache(null)
    val disposables = jv.a_2()

    /**
     * Starts Empty. loadPublications sets it to Loading, then Success with the list, or an error
     * resource built with resourcesManager.
     */
    var publicationsState: Resource<List<String>> = Resource.Empty(false)
    /**
     * Written by the filter actions, not by this class.
     */
    var filteredState: Resource<List<Publication>> = Resource.Empty(false)

    fun loadPublications(service: Service): hv.s_2<List<String>> {
        val state = publicationsState
        // A cached Success is returned at once, so only Empty, Loading or error states trigger a
        // new fetch.
        if (state is Resource.Success) return hv.s_2.i(state.data)
        // Fetches the default catalog, flattens it, loads newspaper collections for the service,
        // then applies the boolean and string selectors.
        return uv.i_2(
            uv.k_2(
                uv.j_2(
                    tv.w_2(
                        tv.k_2(
                            sv.b_2(
                                ServiceLocator.instance.tService
                                    .fetchPublications(CatalogFilters.defaultFilter()),
                                ListFlattenAdapter(0, ListFlattener)
                            ).h(
                                ServiceLoaderAdapter(0, NewspaperCollectionsLoader(service))
                            ),
                            BooleanSelectorAdapter(BooleanSecondSelector)
                        ),
                        StringSelectorAdapter(StringFirstSelector)
                    ).q().q(dw.a_2.c).j(iv.a_2.a()),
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
