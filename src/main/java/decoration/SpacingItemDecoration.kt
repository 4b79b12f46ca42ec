package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import device.DeviceInfo

/**
 * Spaces the cells of a list or a grid of [columns] columns: [spacing] pixels between rows, and in
 * a grid the same between columns, shared out so that every column is as wide as the others. Cells
 * whose view is of one of [excludedClasses] get no spacing.
 */
class SpacingItemDecoration(private val spacing: Int = DeviceInfo.dpToPx(8)) : RecyclerView.ItemDecoration() {

    var columns: Int = 1

    var excludedClasses: List<Class<*>> = emptyList()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (excludedClasses.any { it.isInstance(view) }) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val columnCount = columns.coerceAtLeast(1)
        // Every row but the first gets the spacing above it.
        if (position >= columnCount) {
            outRect.top = spacing
        }
        if (columnCount > 1) {
            val column = position % columnCount
            outRect.left = column * spacing / columnCount
            outRect.right = spacing - (column + 1) * spacing / columnCount
        }
    }
}
