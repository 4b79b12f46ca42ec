package home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.nacion2.xalokpaper2.R

/**
 * Follows the home screen's app bar as it collapses: pull to refresh works only while the bar is
 * fully open, and the masthead moves up by [mastheadOffset] pixels at most as the bar closes.
 */
class AppBarOffsetListener(
    private val fragment: HomeFragment,
    private val mastheadOffset: Float,
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val view = fragment.view ?: return
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isEnabled = verticalOffset == 0
        val range = appBarLayout.totalScrollRange
        val fraction = if (range > 0) -verticalOffset.toFloat() / range else 0f
        appBarLayout.findViewById<android.view.View>(R.id.toolbar_logo)?.translationY = -mastheadOffset * fraction
    }
}
