/*
 * Slides the host's title sideways in step with how far the app bar has collapsed.
 */
package app.publications3

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AppBarOffsetListener(private val host: PublicationsHubFragment) :
    AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(
        appBarLayout: AppBarLayout,
        verticalOffset: Int,
    ) {
        val totalScrollRange = appBarLayout.totalScrollRange
        if (totalScrollRange != 0) {
            // An offset of -100 over a range of 200 gives 0.5, so the title moves half of
            // titleTranslationX.
            val alpha: Float = abs(verticalOffset / totalScrollRange.toFloat())
            host.titleView?.translationX = host.titleTranslationX * alpha
        }
    }
}
