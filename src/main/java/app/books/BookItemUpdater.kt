/*
 * Applies one updated book item to the catalog list. It copies the adapter's items with the entry
 * of the same cid replaced, stores that list, and redraws the matching on-screen row through
 * updateListItem. Nothing happens without a recycler view whose adapter is a BooksListAdapter.
 */
package app.books

import books.BooksListItem
import com.evsanor.android.books.BooksCatalogFragment
import com.evsanor.android.books.BooksListAdapter
import com.evsanor.android.books.BooksListItemView

internal class BookItemUpdater(
    private val fragment: BooksCatalogFragment
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        val book = value as BooksListItem
        val adapter = fragment.recyclerView?.adapter?.let {
            it as? BooksListAdapter
        }

        if (adapter != null) {
            val list = adapter.items
                .map { listItem ->
                    if (listItem.cid == book.cid) { book } else { listItem }
                }

            // Example: items [A cid 1, B cid 2] with an update B' of cid 2 give [A, B'] and index
            // 1; a row that is not laid out has no view holder and is skipped.
            val index = list.indexOf(book)
            adapter.items = list

            (fragment.recyclerView
                ?.findViewHolderForAdapterPosition(index)
                ?.itemView
                ?.let { it as? BooksListItemView })
                ?.updateListItem(book)
        }
    }
}
