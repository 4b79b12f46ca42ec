/*
 * When the description view leaves the window, removes the phone holder's title layout listener
 * from it. Attaching does nothing.
 */
package app.feed.viewholder

import android.view.View

class HolderAttachListener(private val holder: SearchPhoneArticleHolder) : View.OnAttachStateChangeListener {

	override fun onViewAttachedToWindow(v: View) {
		// no action
	}

	override fun onViewDetachedFromWindow(v: View) {
		holder.descriptionView?.removeOnLayoutChangeListener(holder.layoutListener)
	}
}
