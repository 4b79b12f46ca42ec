/*
 * Forwards both scroll movement and scroll-state changes of a recycler view to the books row
 * view's static handler, so the row is notified on either event.
 */
package app.publications.listeners

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.view.BooksRowView

class BooksScrollListener(private val booksView: BooksRowView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        BooksRowView.onListScrolled(booksView, recyclerView)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        BooksRowView.onListScrolled(booksView, recyclerView)
    }

}
