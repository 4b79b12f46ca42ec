/*
 * Turns a failed catalog load into an error Resource, stores it as the loader's state and passes
 * it to the completion callback.
 */
package app.publications.search

import com.evsanor.android.core.catalog.Publication
import app.ui2.Resource

internal class CatalogErrorHandler(
    private val loader: CatalogLoader,
    private val onComplete: Function1<Resource<List<Publication>>, Unit>,
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        val errorState = Resource.toError<List<Publication>>(
            current = loader.state,
            errorMessage = "",
            isEmpty = true,
        )
        // The state is written before the callback runs, so a callback that reads loader.state
        // sees the error.
        loader.state = errorState
        onComplete.invoke(errorState)
    }
}
