package com.evsanor.android.view

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * The keyboard's search action closes the search like Enter does (SearchKeyListener): the
 * keyboard is hidden and the listener told. Other actions pass through.
 */
class SearchEditorActionListener(private val searchView: SearchView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchView.hideKeyboard()
            searchView.listener?.onSearchClosed()
            return true
        }
        return false
    }
}
