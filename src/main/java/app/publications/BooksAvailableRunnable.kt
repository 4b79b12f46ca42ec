/*
 * If a current service exists, this Action blocks until its category id resolves and stores it in
 * lastSelectedId, then loads categories with booksAvailable.
 */
package app.publications

import app.catalog.ConfigKeys

class BooksAvailableRunnable(
    private val viewModel: PublicationsHubViewModel,
    private val booksAvailable: Boolean
) : io.reactivex.functions.Action {
    override fun run() {
        if (PublicationsHubViewModel.getCurrentService() != null) {
            viewModel.lastSelectedId = ConfigKeys.categoryIdFor(PublicationsHubViewModel.getCurrentService()).blockingGet() as String
        }
        viewModel.loadCategories(booksAvailable)
    }
}
