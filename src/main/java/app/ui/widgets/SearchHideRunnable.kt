/*
 * Runnable that hides the search view's keyboard when it runs.
 */
package app.ui.widgets

import com.evsanor.android.view.SearchView

class SearchHideRunnable(private val searchView: SearchView) : Runnable {

    override fun run() {
        searchView.hideKeyboard()
    }
}
