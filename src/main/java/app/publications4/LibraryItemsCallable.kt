/*
 * Clears the view model's selection and item list, then returns the catalog's items sorted with
 * the comparator imported as PublicationFragment.
 */
package app.publications4

import java.util.concurrent.Callable
import app.dradavo.MyLibraryItem
import app.mylibrary.IssueDateComparator as PublicationFragment

internal class LibraryItemsCallable(private val viewModel: MyLibraryViewModel) :
    Callable<List<MyLibraryItem>> {

    override fun call(): List<MyLibraryItem> {
        viewModel.selectedItems.clear()
        viewModel.itemList.clear()
        val catalog = viewModel.myLibraryCatalog.items
        val publications =
            catalog.map { it as MyLibraryItem }.sortedWith(PublicationFragment())
        return publications
    }
}
