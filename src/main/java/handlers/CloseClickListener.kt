package handlers

import android.view.View
import app.ui.widgets.SearchHideRunnable
import com.evsanor.android.view.SearchView

/**
 * The search field's close button (kind 2), until the screen sets its own: the query is
 * cleared, focus and keyboard go away (the hide again once queued callbacks have run).
 */
class CloseClickListener(
    private val kind: Int,
    private val searchView: SearchView,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        searchView.searchEditText.clearFocus()
        searchView.hideKeyboard()
        searchView.uiHandler.post(SearchHideRunnable(searchView))
        searchView.searchEditText.setText("")
    }
}
