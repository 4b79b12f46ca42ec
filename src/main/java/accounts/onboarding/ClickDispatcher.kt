/*
 * Routes a click by kind: kind 0 finishes the authorization fragment with result code 2 and false,
 * and any other kind works on an article copy view's text.
 */
package accounts.onboarding

import android.text.Selection
import android.text.Spannable
import android.view.View
import com.evsanor.android.reading.nativeflow.dialog.CopyArticleView

class ClickDispatcher(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The target must match the type its kind expects, or the cast throws a
            // ClassCastException.
            0 -> (target as AuthorizationFragment).finishWithResult(2, false)
            else -> {
                with((target as CopyArticleView).textView) {
                    // All text is selected first, so the long click that follows starts with the
                    // whole text selected.
                    Selection.selectAll(text as Spannable)
                    performLongClick()
                }
            }
        }
    }
}
