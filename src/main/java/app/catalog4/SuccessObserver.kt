/*
 * Success handler of fetchCollections: posts the loaded CollectionList to collectionsState as a
 * fresh, non-stale Success.
 */
package app.catalog4

import app.collections.CollectionList
import app.ui2.Resource

class SuccessObserver constructor(private val viewModel: CatalogViewModel): (CollectionList) -> Unit {
    override fun invoke(list: CollectionList) {
        viewModel.collectionsState.postValue(Resource.Success(list, stale = false))
    }
}
