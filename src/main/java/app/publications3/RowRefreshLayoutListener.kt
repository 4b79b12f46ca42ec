/*
 * Re-binds rows of publications after the recycler's width changes. It compares the measured width
 * with the adapter's cachedWidth and marks each contiguous run of PublicationsRow items as
 * changed.
 */
package app.publications3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.model.HubItemView

class RowRefreshLayoutListener(
    private val owner: PublicationsHubFragment,
    private val recyclerView: RecyclerView,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val recycler = owner.adapter ?: return
        val currentItems = recyclerView.measuredWidth
        // Equal widths return early, so layout passes that keep the same width do nothing.
        if (recycler.cachedWidth == currentItems) return
        recycler.cachedWidth = currentItems
        // rows are re-bound in contiguous ranges after a width change
        var startIndex = -1
        // Items [Header, Row, Row, Banner, Row] give the range (1, 2) inside the loop and (4, 1)
        // after it.
        for (i in 0 until recycler.getItemCount()) {
            val item = recycler.getItem(i)
            if (item is HubItemView.PublicationsRow) {
                if (startIndex == -1) startIndex = i
            } else if (startIndex != -1) {
                recycler.notifyItemRangeChanged(startIndex, i - startIndex)
                startIndex = -1
            }
        }
        if (startIndex != -1) {
            recycler.notifyItemRangeChanged(startIndex, recycler.getItemCount() - startIndex)
        }
    }
}
