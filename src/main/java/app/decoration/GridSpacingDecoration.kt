package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid of [columns] columns: [spacing] pixels between two
 * cells and at the grid's edges, the rows spaced the same.
 */
class GridSpacingDecoration(var spacing: Int) : RecyclerView.ItemDecoration() {

    var columns: Int = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || columns <= 0) {
            return
        }
        val column = position % columns
        outRect.left = spacing - column * spacing / columns
        outRect.right = (column + 1) * spacing / columns
        if (position < columns) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
