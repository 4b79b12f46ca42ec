/*
 * Handles a successful catalog emission by writing the loader's state and calling the completion.
 * It then replays load if another load was requested meanwhile.
 */
package app.publications.search

import com.evsanor.android.core.catalog.Publication
import app.ui2.Resource

internal class CatalogStateUpdater(
    private val catalog: List<Publication>,
    private val loader: CatalogLoader,
    private val newState: Resource<List<Publication>>,
    private val completion: Function1<Resource<List<Publication>>, Unit>,
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        val publications = result as List<Publication>?
        if (publications === catalog) {
            loader.state = newState
            completion.invoke(newState)
        } else if (publications != null) {
            val resource: Resource<List<Publication>> = Resource.toSuccess<List<Publication>>(
                current = loader.state,
                value = publications,
            )
            loader.state = resource
            completion.invoke(resource)
        }
        // A load was requested while this one was running.
        if (loader.refreshing) {
            loader.refreshing = false
            // The replay only fetches again if state is Empty, such as after the sentinel case;
            // after a success it just returns the state.
            loader.load(completion)
        }
    }
}
