/*
 * Click listener that asks the given BookDetailsFragment to open the stored book with the content
 * availability captured at construction; the clicked view is ignored.
 */
package app.books

import android.view.View
import books.Book
import books.ContentAvailability
import com.evsanor.android.books.BookDetailsFragment

class BookOpenClickListener(
    private val fragment: BookDetailsFragment,
    private val book: Book,
    private val contentAvailability: ContentAvailability
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.openBook(book, contentAvailability)
    }
}
