package flow

import android.view.View
import com.evsanor.android.flow.base.FlowFragment

/** The flow toolbar's search button: opens the flow's search bar with the keyboard on its query. */
class SearchClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.searchView.setIconified(false)
        fragment.searchView.queryText.requestFocus()
        val inputManager = v?.context?.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager?
        inputManager?.showSoftInput(fragment.searchView.queryText, 0)
    }
}
