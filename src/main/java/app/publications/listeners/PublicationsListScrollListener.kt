/*
 * Asks the view's loadMoreListener for more items whenever fewer than five items remain, checking
 * on every scroll and every scroll-state change.
 */
package app.publications.listeners

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.view.PublicationsListView
import app.viewmodel.getRemainingItemCount

class PublicationsListScrollListener(val view: PublicationsListView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val remainingItemCount = recyclerView.getRemainingItemCount()
        // 0 until 5 covers 0..4, so a negative count is ignored; with 3 left it loads, with 5 it
        // does not, and it fires on each event while near the end.
        if (remainingItemCount in 0 until 5) view.loadMoreListener?.onLoadMore(view)
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val remainingItemCount = recyclerView.getRemainingItemCount()
        // Checking here too means a scroll that stops near the end still triggers loading.
        if (remainingItemCount in 0 until 5) view.loadMoreListener?.onLoadMore(view)
    }
}
