/*
 * TextView extensions for publication mastheads. One sets the text at the large masthead font size
 * only when it fits the maximum width. The other loads a logo bitmap through Glide and shows it as
 * the left compound drawable. It falls back to plain text when the URL is not valid or the load
 * fails.
 */
package app.publications.listeners

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import device.DeviceInfo
import util.StringUtils as SessionUtils
import com.bumptech.glide.Glide
import com.nacion2.xalokpaper2.R

fun TextView.setFittedText(text: String?) {
    val textSize = resources.getDimension(R.dimen.publication_details_masthead_large_font)
    // The text is measured on a copy of the view's paint set to the target size, so the view's own
    // paint is not changed.
    val strPaint = Paint(getPaint())
    strPaint.textSize = textSize
    val measuredText = strPaint
            .measureText(text ?: "")
    val maxWidth = resources.getDimension(R.dimen.publication_details_masthead_max_width)
    // Text that is too wide keeps the view's current size, which is not reduced. For example, text
    // measuring 300 px against a 250 px maximum keeps whatever size the view already had.
    if (measuredText < maxWidth) {
        setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
        )
    }
    setText(text)
}

fun TextView.setTextWithImage(logoUrl: String?, defaultText: String?) {
    if (SessionUtils.isValid(logoUrl)) {
        val request = Glide.with(context)
                .asBitmap()
                .load(logoUrl)
        request.into(object : ImageTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                setCompoundDrawablesWithIntrinsicBounds(
                        BitmapDrawable(context.resources, resource),
                        null,
                        null,
                        null
                )
                compoundDrawablePadding = DeviceInfo.dpToPx(8)
                // With a logo shown, the text is emptied. Empty text measures 0, so the large size
                // is still applied.
                setFittedText("")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failed load clears any earlier drawable, so the fallback text appears without
                // a stale logo.
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                setFittedText(defaultText)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
    } else {
        // An invalid URL takes the same path as a failed load, with no request made.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        setFittedText(defaultText)
    }
}
