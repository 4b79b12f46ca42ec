/*
 * Measures a RecyclerView's scroll state: how many adapter items lie past the last visible child,
 * and how far the first item's top sits above the top padding, as a fraction of a given distance.
 */
package app.viewmodel

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

internal fun RecyclerView.getRemainingItemCount(): Int {
    if (childCount > 0) {
        val lastVisibleItemPosition = getChildAdapterPosition(getChildAt(childCount - 1))
        // With 50 items and the last visible child at position 47, the result is 3; without
        // children or an adapter it is -1.
        return adapter?.itemCount?.minus(lastVisibleItemPosition) ?: -1
    }
    return -1
}

internal fun RecyclerView.getScrollProgress(swipeRefreshDistanceToTriggerSync: Int): Float {

    if (childCount == 0) {
        return 0.0f
    }

    var scrollDistance = 0

    val firstChild = getChildAt(0)

    val positionInAdapter = getChildAdapterPosition(firstChild)
    val lm = layoutManager
    // The top offset is measured only while adapter position 0 is the first child; otherwise a
    // distance of 1 makes the result 1.0.
    if (positionInAdapter == 0 && lm != null) {
        scrollDistance = lm.getDecoratedTop(firstChild) - paddingTop
    } else {
        scrollDistance = 1
    }

    return when {
        scrollDistance == 0 -> 0.0f
        // A negative offset means the first item's top is above the padding; for offset -30 and
        // distance 120 the result is 30/120 = 0.25, capped at 1.0 once the offset reaches the
        // distance.
        scrollDistance < 0 -> {
            val refreshDistance = swipeRefreshDistanceToTriggerSync
            min(refreshDistance.toFloat(), -scrollDistance.toFloat()) / refreshDistance.toFloat()
        }
        else -> 1.0f
    }
}

/** [RecyclerView.getScrollProgress] of [recyclerView] over [distance] pixels. */
internal fun getScrollProgress(distance: Int, recyclerView: RecyclerView): Float =
    recyclerView.getScrollProgress(distance)
