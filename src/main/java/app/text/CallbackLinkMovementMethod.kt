package app.text

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.callback.Callbacks

/**
 * Link taps in a text go to [callback] with the link's address instead of opening it; without a
 * callback a tapped link opens as usual.
 */
class CallbackLinkMovementMethod : LinkMovementMethod() {
    var callback: Callbacks.StringCallback? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val target = callback
        if (target != null && event.action == MotionEvent.ACTION_UP) {
            val layout = widget.layout
            if (layout != null) {
                val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())
                val links = buffer.getSpans(offset, offset, URLSpan::class.java)
                if (links.isNotEmpty()) {
                    target.onResult(links[0].url)
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
