/*
 * On each scroll, clears titleLoading after vertical movement and asks the view model to load more
 * reader results once fewer than 20 items remain.
 */
package app.publications.listeners

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.view.SearchResultsInterestsView
import recycler.getRemainingItemCount

class SearchInterestsScrollListener(val view: SearchResultsInterestsView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0)
            view.viewModelRef.get()?.titleLoading?.setValue(false)

        val remainingItems = recyclerView.getRemainingItemCount()
        // A negative count returns early, so nothing loads.
        if (remainingItems < 0) return
        // With 12 left it loads and with 20 it does not; loadReaderResults is called on every
        // scroll while under 20.
        if (remainingItems < 20) {
            view.viewModelRef.get()?.loadReaderResults()
        }
    }
}
