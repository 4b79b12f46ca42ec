/*
 * Publishes a loaded item list to the view model's itemsSubject for its observers.
 */
package app.issues

import app.dradavo.MyLibraryItem

class ForwardItemsLambda(private val viewModel: LibraryViewModel) : Function1<List<MyLibraryItem>, Unit> {
    override fun invoke(it: List<MyLibraryItem>) {
        viewModel.itemsSubject.onNext(it)
    }
}
