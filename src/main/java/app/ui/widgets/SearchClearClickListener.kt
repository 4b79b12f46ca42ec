/*
 * Drops the search field's focus and hides the keyboard, then posts another hide through the UI
 * handler to run after queued events.
 */
package app.ui.widgets

import android.view.View
import com.evsanor.android.view.SearchView

class SearchClearClickListener(private val searchView: SearchView) : View.OnClickListener {

    override fun onClick(v: View?) {
        searchView.searchEditText.clearFocus()
        searchView.hideKeyboard()
        searchView.uiHandler.post(SearchHideRunnable(searchView))
    }
}
