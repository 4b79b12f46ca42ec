/*
 * Success handler for the publication lookup in setCollectionSource. It posts the list's first
 * publication as a fresh Success on catalogState, and a null or empty list posts a non-retryable
 * Error with an empty message.
 */
package app.catalog4

import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication

class FirstItemObserver constructor(private val viewModel: CatalogViewModel): (List<Publication>?) -> Unit {
    override fun invoke(result: List<Publication>?) {
        with(viewModel.catalogState) {
            if (!result.isNullOrEmpty()) {
                postValue(Resource.Success(result.first(), stale = false))
            } else {
                postValue(Resource.Error("", retryable = false, stale = false))
            }
        }
    }
}
