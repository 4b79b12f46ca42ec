/*
 * Brings the book description into view inside the details scroll view. It first measures where
 * the description sits and stops early if it is already fully visible. Otherwise it scrolls so the
 * description's top meets the scroll view's top and the horizontal scroll returns to zero.
 */
package app.books

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView
import com.evsanor.android.books.BookDetailsFragment

internal class ScrollToViewRunnable(
    private val fragment: BookDetailsFragment
) : Runnable {

    override fun run() {
        fragment.scrollView?.let { scrollView ->
            fragment.descriptionView?.let { description ->
                val currentVisibleFrame = Rect()
                scrollView.getDrawingRect(currentVisibleFrame)

                // Get view top and bottom positions
                var viewTopY = 0f
                var parent: View = description
                // Adding up y through the ancestors, up to the nearest NestedScrollView, gives the
                // description's top in content coordinates, the same space as the scrolled drawing
                // rect.
                while (parent !is NestedScrollView) {
                    viewTopY += parent.y
                    parent = parent.parent as View
                }
                val viewBottomY = viewTopY + description.height

                // Return if view is currently visible
                if (currentVisibleFrame.top < viewTopY && currentVisibleFrame.bottom > viewBottomY) {
                    // Because let is inline, this return leaves run itself, not just the lambda.
                    return
                }
            }
        }

        fragment.scrollView?.let { scrollView ->
            // Takes view and gets its distance to top
            fragment.descriptionView?.let { description ->
                var totalDistanceToTop = description.top
                var parent: Any? = description.parent
                var i = 0
                // Walks up at most ten ancestors, adding their top offsets, and stops at the
                // scroll view.
                while (i < 10) {
                    parent = parent as View

                    if (parent == scrollView) {
                        break
                    }

                    totalDistanceToTop += parent.top
                    parent = parent.parent
                    ++i
                }

                // Example: a distance of 1500 with scrollY 400 scrolls down by 1100.
                scrollView.smoothScrollBy(
                    0 - scrollView.scrollX,
                    totalDistanceToTop - scrollView.scrollY
                )
            }
        }
    }
}
