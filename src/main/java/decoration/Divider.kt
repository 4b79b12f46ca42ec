package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R
import device.DeviceInfo

/**
 * A thin separator line between the cells of a list. For a [Orientation.HORIZONTAL] list the line
 * stands between neighbouring cells, shortened by the [margins]' top and bottom; for a
 * [Orientation.VERTICAL] list it lies between rows. Each side of the line gets the margins' gap.
 */
class Divider(
    context: Context,
    private val margins: SeparatorMargins,
    private val orientation: Orientation,
) : RecyclerView.ItemDecoration() {

    enum class Orientation { HORIZONTAL, VERTICAL }

    private val start = context.resources.getDimensionPixelOffset(margins.top)
    private val end = context.resources.getDimensionPixelOffset(margins.bottom)
    private val gap = DeviceInfo.dpToPx(margins.gapDp)
    private val lineWidth = DeviceInfo.dpToPx(1).coerceAtLeast(1)
    private val paint = Paint().apply {
        color = androidx.core.content.ContextCompat.getColor(context, R.color.grey_30)
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == 0) {
            return
        }
        // Room for the line and a gap on each side of it, before every cell but the first.
        val size = gap * 2 + lineWidth
        if (orientation == Orientation.HORIZONTAL) outRect.left = size else outRect.top = size
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue
            }
            if (orientation == Orientation.HORIZONTAL) {
                val right = child.left - gap
                c.drawRect(
                    (right - lineWidth).toFloat(), (child.top + start).toFloat(),
                    right.toFloat(), (child.bottom - end).toFloat(), paint
                )
            } else {
                val bottom = child.top - gap
                c.drawRect(
                    (child.left + start).toFloat(), (bottom - lineWidth).toFloat(),
                    (child.right - end).toFloat(), bottom.toFloat(), paint
                )
            }
        }
    }
}
