/*
 * Shows the more-books list according to a Resource state: a spinner while loading, the list once
 * data arrives, and a short toast on error.
 */
package app.books

import android.view.View
import android.widget.Toast
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.books.BooksListAdapter
import app.ui2.Resource
import books.BooksListItem

class ViewStateObserver(private val fragment: BookDetailsFragment) : (Resource<*>) -> Unit {
    override fun invoke(res: Resource<*>) {
        when (res) {
            is Resource.Loading -> {
                fragment.moreBooksProgressBar?.visibility = View.VISIBLE
                fragment.moreBooksRecyclerView?.visibility = View.GONE
            }
            is Resource.Success -> {
                (fragment.moreBooksRecyclerView?.adapter as? BooksListAdapter)?.let {
                    // Success data must be a list of BooksListItem; the whole list is replaced and
                    // redrawn.
                    it.items = res.data as List<BooksListItem>
                    it.notifyDataSetChanged()
                }
                fragment.moreBooksProgressBar?.visibility = View.GONE
                fragment.moreBooksRecyclerView?.visibility = View.VISIBLE
            }
            is Resource.Error -> {
                // The list is not shown again on error, so after a Loading state it stays hidden
                // and only the toast remains.
                fragment.moreBooksProgressBar?.visibility = View.GONE
                Toast.makeText(fragment.requireContext(), res.message, Toast.LENGTH_SHORT).show()
            }
            // Nothing asked for yet: the list stays as it is.
            is Resource.Empty -> {}
        }
    }
}
