package keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Closes the keyboard open for the window of [view] (nothing without a view or a window). */
fun hideKeyboard(view: View?) {
    val token = view?.windowToken ?: return
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, 0)
}
