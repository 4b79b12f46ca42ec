/*
 * Shows a loaded bitmap as the left compound drawable of a text view, with 8 dp of padding before
 * the text.
 */
package app.feed.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import app.image.ImageTarget
import app.image.ImageTransition
import device.DeviceInfo
import com.nacion2.xalokpaper2.R

class IconTarget(val textView: TextView, private val context: Context) : ImageTarget() {

	override fun onResourceReady(resource: Any, transition: ImageTransition?) {
		// The cast assumes the loader delivers a Bitmap; any other resource type throws
		// ClassCastException.
		val iconBitmap = resource as Bitmap

		val d = BitmapDrawable(context.resources, iconBitmap)
		textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null)
		textView.compoundDrawablePadding = DeviceInfo.dpToPx(8)

		val maxIconWidth = context.resources.getDimensionPixelOffset(R.dimen.feed_source_max_icon_width)
		// If the maximum icon width dimension resolves to zero, or the bitmap is wider than it,
		// the text is cleared and only the icon remains.
		if (maxIconWidth == 0 || iconBitmap.width > maxIconWidth) {
			textView.text = ""
		}
	}

	override fun onLoadCleared(drawable: Drawable?) {
		// no action
	}
}
