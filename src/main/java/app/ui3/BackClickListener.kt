/*
 * Forwards a click to the order fragment's router so that it handles back navigation.
 */
package app.ui3

import android.view.View

class BackClickListener(private val fragment: OemOrderFragment) : View.OnClickListener {
	override fun onClick(v: View) {
		    fragment.routerFragment?.handleBack()
	}

}
