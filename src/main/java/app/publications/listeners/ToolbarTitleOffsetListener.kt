/*
 * Moves and scales the toolbar title as the app bar collapses, unless offsetDisabled is set. The
 * offset becomes a fraction from 0 when expanded to 1 when collapsed, which drives translation and
 * a scale going from 1 down to 0.6. When the service locator's feature flag is on, those values
 * are overwritten with fixed ones on every call.
 */
package app.publications.listeners

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.android.publications.view.PublicationsToolbar
import app.di.ServiceLocator

class ToolbarTitleOffsetListener(val toolbar: PublicationsToolbar) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        toolbar.apply {
            if (!offsetDisabled) {
                val scrollRange = appBarLayout.totalScrollRange
                // verticalOffset runs from 0 to -scrollRange, so -150 of 300 gives 0.5; a zero
                // range would divide by zero and gives 0 instead.
                val offsetVertical = if (scrollRange != 0) Math.abs(verticalOffset.toFloat() / scrollRange) else 0f

                toolbarTitle.translationX = titleOffsetX * offsetVertical
                if (shouldShiftTitle()) {
                    // This starts at -titleOffsetY when expanded and reaches 0 when collapsed.
                    toolbarTitle.translationY = (offsetVertical - 1) * titleOffsetY
                } else {
                    toolbarTitle.translationY = 0.0f
                }

                // With the pivot at the left edge and vertical middle, the title shrinks toward
                // its left and stays vertically centred.
                toolbarTitle.pivotX = 0f
                toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()
                // The scale is 1 when expanded and 0.6 when collapsed, so 0.5 gives 0.8.
                val scale = (1 - offsetVertical) * 0.4f + 0.6f

                toolbarTitle.scaleX = scale
                toolbarTitle.scaleY = scale

                if(ServiceLocator.getInstance().appConfig.featureFlags.enabled) {
                    // Every value set above is replaced here, so with the flag on the title keeps
                    // a 0.6 scale and its Y follows -(totalScrollRange + verticalOffset).
                    toolbarTitle.translationX = titleOffsetX
                    toolbarTitle.translationY = (-(totalScrollRange + verticalOffset)).toFloat()
                    toolbarTitle.pivotX = 0f
                    toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()
                    toolbarTitle.scaleX = 0.6f
                    toolbarTitle.scaleY = 0.6f
                }
            }
        }
    }

}
