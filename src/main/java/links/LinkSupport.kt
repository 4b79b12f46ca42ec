package links

import android.app.Activity
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.di.ServiceLocator

/**
 * Links in a text view (the sign-in screen's terms and privacy text) that open through the app's
 * navigation, like the app's other links, rather than leaving for the browser on their own.
 */
object LinkSupport {

    /** The movement method for a text view of this activity; without an activity, the plain one. */
    @JvmStatic
    fun create(activity: Activity?): MovementMethod {
        if (activity == null) return LinkMovementMethod.getInstance()
        return object : LinkMovementMethod() {
            override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
                    val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
                    val layout = widget.layout
                    val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                    val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
                    if (span != null) {
                        ServiceLocator.getInstance().navigationController.openUrl(activity, span.url)
                        return true
                    }
                }
                return super.onTouchEvent(widget, buffer, event)
            }
        }
    }
}
