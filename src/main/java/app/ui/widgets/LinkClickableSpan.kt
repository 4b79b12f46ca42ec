/*
 * Base clickable span that draws its text in color, set after the default link styling so it
 * overrides that styling's color.
 */
package app.ui.widgets

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class LinkClickableSpan : ClickableSpan() {
    var color: Int = 0
    var textColor: ColorStateList? = null

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        paint.color = color
    }
}
