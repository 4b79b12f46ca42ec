package keyboard

import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of the view's window (nothing without a view). */
fun hideKeyboard(view: View?) {
    if (view == null) return
    view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
}
