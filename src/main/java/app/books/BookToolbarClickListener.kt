/*
 * Click listener whose kind picks the action. Kind 0 treats target as a BookDetailsFragment and
 * reloads its book by id; any other kind treats target as a PageViewToolbar and opens the page
 * slider panel.
 */
package app.books

import android.view.View
import events.PanelEvent as Panels
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.newspaperview.PageViewToolbar

internal class BookToolbarClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // A target of the wrong type for its kind throws ClassCastException on click.
            0 -> {
                val fragment = target as BookDetailsFragment
                fragment.bookViewModel.loadBook(fragment.bookId)
            }
            else -> (target as PageViewToolbar).openPanel(Panels.PanelMode.PageSlider, view)
        }
    }
}
