/*
 * Turns flings into swipe callbacks by dominant axis. Horizontal flings always fire left or right,
 * while vertical ones fire only when swipeEnabled. Every fling is reported as handled.
 */
package radio

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeGestureListener
internal constructor(
    private val swipeEnabled: Boolean,
    private val onSwipeLeft: (() -> Unit)?,
    private val onSwipeRight: (() -> Unit)?,
    private val onSwipeDown: (() -> Unit)?,
    private val onSwipeUp: (() -> Unit)?
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Equal speeds on both axes count as vertical. For example, vx -800 and vy 300 is a left
        // swipe.
        if (abs(velocityX) > abs(velocityY)) {
            if (velocityX < 0) onSwipeLeft?.invoke()
            else onSwipeRight?.invoke()
        } else if (swipeEnabled) {
            if (velocityY < 0) onSwipeUp?.invoke()
            else onSwipeDown?.invoke()
        }
        return true
    }
}
