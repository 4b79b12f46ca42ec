package flow

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.evsanor.android.view.SearchView

/**
 * Runs once focus has settled after a search field asked for it (kind 1: requestSearchFocus):
 * shows the keyboard for the field.
 */
class PostFocusRunnable(
    private val kind: Int,
    private val searchView: SearchView,
) : Runnable {
    override fun run() {
        val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchView.searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }
}
