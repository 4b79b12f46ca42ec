package app.books

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView
import com.evsanor.android.books.BookDetailsFragment

class ScrollVisibilityListener(private val owner: Any) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // owner must be a BookDetailsFragment, or the first scroll throws ClassCastException.
        val fragment = owner as BookDetailsFragment
        val r = Rect()
        fragment.scrollView?.getHitRect(r)
        // The toolbar title shows only when no part of the header is visible. A null headerView
        // counts as not visible.
        val isTitleInVisibleArea = fragment.headerView?.getLocalVisibleRect(r) == true

        if (isTitleInVisibleArea) {
            fragment.toolbarTitle?.visibility = View.GONE
            fragment.toolbarSubtitle?.visibility = View.GONE
        } else {
            fragment.toolbarTitle?.visibility = View.VISIBLE
            fragment.toolbarSubtitle?.visibility = View.VISIBLE
        }
    }
}
