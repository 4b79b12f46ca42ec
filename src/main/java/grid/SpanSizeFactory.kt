package grid

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Span sizes of the feed grids (home feed, search results). The grid has the resource's column
 * count; on a tablet a single-article cell (view type 2, the article_flow_article row, or 101–106,
 * the single-article cells of the feed's view holder factory) takes one column, and every other
 * row (headers, composites of several articles, loading footers …) the full width. On a phone
 * every row takes the full width.
 */
object SpanSizeFactory {

    @JvmStatic
    fun create(isTablet: Boolean, adapter: RecyclerView.Adapter<*>, spanCount: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (!isTablet || position < 0 || position >= adapter.itemCount) return spanCount
                val type = adapter.getItemViewType(position)
                return if (type == 2 || type in 101..106) 1 else spanCount
            }
        }
}
