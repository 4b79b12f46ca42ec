/*
 * Refreshes the search view's icons on every focus change, whether focus was gained or lost.
 */
package app.ui.widgets

import android.view.View
import com.evsanor.android.view.SearchView

class SearchFocusChangeListener(private val searchView: SearchView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        searchView.updateIconState()
    }
}
