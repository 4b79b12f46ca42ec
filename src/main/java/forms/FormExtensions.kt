package forms

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout

/** The text typed in the field; "" when it has no edit text. */
val TextInputLayout.text: String
    get() = editText?.text?.toString().orEmpty()

/** Closes the keyboard open for the window of this view (nothing without a view). */
fun Fragment.hideKeyboard(view: View?) {
    val token = view?.windowToken ?: return
    val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    manager?.hideSoftInputFromWindow(token, 0)
}
