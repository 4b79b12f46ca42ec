/*
 * Maps the app bar's collapse progress onto the toolbar icon, follow button and title holder of
 * DataProviderFragment. The icon and button fade as the bar collapses, and the holder shrinks to
 * 60% and slides left by translationRange.
 */
package ralraro

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.nacion2.xalokpaper2.R
import kotlin.math.abs

internal class AppBarOffsetListener(
    private val fragment: DataProviderFragment,
    private val translationRange: Int
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(
        layout: AppBarLayout,
        verticalOffset: Int
    ) {
        // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so alpha falls
        // from 1 to 0; at half collapse alpha is 0.5, scale 0.8 and translation is half the range.
        val alpha = 1f - (abs(verticalOffset.toFloat() / fragment.appBarLayout.totalScrollRange))
        val scale = .6f + alpha * (1f - .6f)
        val translation = translationRange - alpha * translationRange
        val toolbarIcon = layout.findViewById<View>(R.id.iv_icon)
        toolbarIcon.alpha = alpha
        // The icon's scale follows alpha itself, so it shrinks to nothing rather than to the
        // holder's 0.6 floor.
        toolbarIcon.scaleX = alpha
        toolbarIcon.scaleY = alpha
        fragment.bFollowButton.alpha = alpha
        fragment.llHolder.translationX = -translation
        fragment.llHolder.scaleX = scale
        fragment.llHolder.scaleY = scale
    }
}
