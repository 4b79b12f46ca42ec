/*
 * Animates the library title as the app bar collapses, shifting it right and shrinking its text in
 * proportion to the scrolled fraction.
 */
package app.ui3

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.nacion2.xalokpaper2.R
import util.MathUtils

class ToolbarTitleOffsetListener(private val fragment: MyLibraryFragment) : AppBarLayout.OnOffsetChangedListener {
	override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
		    val offset: Float
		    val titleView: TextView

		    // This gives a fraction from 0 when expanded to 1 when collapsed; for example, offset
		    // -60 with range 120 gives 0.5. A zero range yields 0.
		    offset = if (appBarLayout.getTotalScrollRange() != 0) Math.abs(verticalOffset.toFloat() / appBarLayout.getTotalScrollRange()) else 0f

		    titleView = appBarLayout.findViewById(R.id.toolbar_title)
		    if (titleView.getVisibility() == View.VISIBLE) {
			        // At 0.5 with titleOffsetX 48, the title moves 24 px; hidden titles are left
			        // untouched.
			        titleView.translationX = fragment.titleOffsetX * offset
			        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MathUtils.interpolate(fragment.largeTitleSize, fragment.smallTitleSize, 1 - offset, fragment.smallTitleSize))
		    }
	}

}
