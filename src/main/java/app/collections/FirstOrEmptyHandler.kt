/*
 * Posts the first publication as catalog success. A null or empty list posts an `Error` resource
 * instead.
 */
package app.collections

import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication

class FirstOrEmptyHandler(
    private val viewModel: CollectionViewModel
) : Function1<List<Publication>?, Unit> {
    override fun invoke(publications: List<Publication>?) {
        if (publications != null && publications.size > 0) {
            viewModel.catalogState.value = Resource.Success(publications.first(), false)
        } else {
            viewModel.catalogState.value = Resource.Error("", false)
        }
    }
}
