/*
 * Runnable that reads the first and last visible positions from the RecyclerView's
 * LinearLayoutManager and emits their inclusive span on the view model's countSubject.
 */
package app.publications.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.issues.LibraryViewModel

internal class VisibleItemsReporter(
    private val recyclerView: RecyclerView,
    private val model: LibraryViewModel,
) : Runnable {
    override fun run() {
        with(model) {
            // A layout manager that is not a LinearLayoutManager makes this cast throw.
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()

            // Publishes the number of currently visible items
            if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                // The range is inclusive, so first 3 and last 7 give 7 - 3 + 1 = 5.
                countSubject.onNext(last - first + 1)
            }
        }
    }
}
