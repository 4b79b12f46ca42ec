/*
 * Treats releasing Enter as closing the search: it hides the keyboard, notifies the listener if
 * one is set and consumes the event. Other keys pass through.
 */
package app.ui.widgets

import android.view.KeyEvent
import android.view.View
import com.evsanor.android.view.SearchView

class SearchKeyListener(private val searchView: SearchView) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            searchView.hideKeyboard()
            searchView.listener?.onSearchClosed()
            return true
        }
        return false
    }
}
