/*
 * Sets the view model's titleLoading flag to false as soon as the list moves vertically.
 */
package app.publications.listeners

import androidx.recyclerview.widget.RecyclerView
import app.publications.SearchViewModel2 as SearchViewModel

class LoadingScrollListener(val viewModel: SearchViewModel) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Calls with dy 0, such as horizontal moves or layout passes, leave the flag as it is.
        if (dy != 0) {
            viewModel.titleLoading.setValue(false)
        }
    }
}
