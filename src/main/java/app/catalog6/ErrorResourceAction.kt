/*
 * Turns a failure into an error Resource using the loader's string resolver, stores it as the
 * loader's filtered state, then hands that same object to the callback.
 */
package app.catalog6

import app.ui2.Resource
import app.viewmodel.toErrorWithResources
import com.evsanor.android.core.catalog.Publication

class ErrorResourceAction(
    private val loader: PublicationsLoader,
    private val callback: (Resource<List<Publication>>) -> Unit,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        val errorResource = error.toErrorWithResources<List<Publication>>(loader.resourcesManager)
        loader.filteredState = errorResource
        callback.invoke(errorResource)
    }
}
