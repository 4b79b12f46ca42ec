/*
 * On any click, asks the held BookDetailsFragment to open the held book with its content
 * availability; the clicked view is ignored.
 */
package app.books

import android.view.View
import books.Book
import books.ContentAvailability
import com.evsanor.android.books.BookDetailsFragment

class BookContentClickListener(
    private val booksFragment: BookDetailsFragment,
    private val book: Book,
    private val contentAvailability: ContentAvailability
) : View.OnClickListener {

    override fun onClick(v: View?) {
        booksFragment.openBook(book, contentAvailability)
    }
}
