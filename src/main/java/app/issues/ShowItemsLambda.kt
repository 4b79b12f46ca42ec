/*
 * Ends the loading state and then publishes the finished item list, so observers see loading false
 * before the items.
 */
package app.issues

import app.dradavo.MyLibraryItem

class ShowItemsLambda(private val viewModel: LibraryViewModel) : Function1<List<MyLibraryItem>, Unit> {
    override fun invoke(list: List<MyLibraryItem>) {
        viewModel.loading = false
        viewModel.loadingState.onNext(false)
        viewModel.itemsSubject.onNext(list)
    }
}
