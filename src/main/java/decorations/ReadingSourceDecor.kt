package decorations

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import device.DeviceInfo

/**
 * The flow list's separators: every row keeps a 1dp gap below it, drawn as a light line across
 * the row (across its cell in the two-column grid).
 */
class ReadingSourceDecor : RecyclerView.ItemDecoration() {

    private val gap = Math.max(1, DeviceInfo.dpToPx(1))
    private val paint = Paint().apply { color = Color.rgb(0xE0, 0xE0, 0xE0) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, gap)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(child.left.toFloat(), top, child.right.toFloat(), top + gap, paint)
        }
    }
}
