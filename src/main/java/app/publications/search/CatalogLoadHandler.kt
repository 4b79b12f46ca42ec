/*
 * Error callback for a PublicationsLoader load: it moves the loader's state to an error with an
 * empty message and passes that state to completion.
 */
package app.publications.search

import app.catalog2.CategoryInfo as Product
import app.ui2.Resource

class CatalogLoadHandler(
    private val loader: PublicationsLoader,
    private val completion: (Resource<List<Product>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        with(loader) {
            state = state.toError("", true)
            completion(state)
        }
    }
}
