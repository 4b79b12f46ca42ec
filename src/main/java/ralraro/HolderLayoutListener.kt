/*
 * Runs once, after the first layout of the title holder, to set up the collapse animation. It pins
 * the holder's pivot to its left middle so scaling keeps its left edge in place. It measures the
 * gap between the navigation icon and the holder, then attaches AppBarOffsetListener with that
 * gap.
 */
package ralraro

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import app.ui.widgets.ViewGeometry

internal class HolderLayoutListener(
    private val fragment: DataProviderFragment,
    private val rootView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        with(fragment) {
            // mark pivot position
            with(llHolder) {
                pivotX = 0.toFloat()
                pivotY = height / 2f
            }
            // Example: holder left at 200 px on screen and navigation icon right at 150 px gives
            // 50, so a fully collapsed bar moves the holder 50 px left and closes the gap.
            val translationRange =
                ViewGeometry.viewRectOnScreen(rootView.context as Activity, llHolder).left -
                    ViewGeometry.viewRectOnScreen(rootView.context as Activity, navigationIcon).right
            appBarLayout.addOnOffsetChangedListener(
                AppBarOffsetListener(
                    this,
                    translationRange
                )
            )
            with(llHolder) {
                // The label is needed because plain this here is llHolder. Removing the listener
                // stops a new offset listener from being added on every later layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this@HolderLayoutListener)
            }
        }
    }
}
