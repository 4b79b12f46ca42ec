package sticky

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The home feed's sticky section header: the container holding the header's copy shows once the
 * list's first row (the feed header) has scrolled under the toolbar, and hides again while that
 * row is still visible below it.
 */
class StickyHeaderDecoration(
    private val toolbar: View,
    private val stickyContainer: View,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val first = recyclerView.getChildAt(0)
        val position = if (first == null) RecyclerView.NO_POSITION else recyclerView.getChildAdapterPosition(first)
        // Past the header when a later row is first on screen, or the header's bottom edge has
        // gone under the toolbar's.
        val pastHeader = position > 0 || (position == 0 && first != null && first.bottom <= toolbar.bottom)
        stickyContainer.visibility = if (pastHeader) View.VISIBLE else View.GONE
    }
}
