/*
 * Shows the description's expansion button once the laid-out text differs from the full text, then
 * unregisters itself. While the two match, it keeps checking on every layout pass.
 */
package app.books

import android.view.ViewTreeObserver
import android.widget.TextView
import app.viewmodel.show
import com.evsanor.android.books.BookDetailsFragment

class TextLayoutListener(
    private val textView: TextView,
    private val fragment: BookDetailsFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (textView.layout.text.toString() != textView.text.toString()) {
            textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            fragment.expansionTextView?.show()
        }
    }
}
