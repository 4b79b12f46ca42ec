/*
 * Lets the keyboard's Done action submit the sign-in form, but only when the trimmed email passes
 * isValidEmail and the trimmed password is not empty.
 */
package accounts.onboarding

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import extensions.textTrimmed
import validation.isValidEmail

class AuthFormEditorActionListener(private val fragment: AuthorizationFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val isInputsFilled = fragment.authorizationForm.emailInput.textTrimmed().isValidEmail()
                && fragment.authorizationForm.passwordInput.textTrimmed().isNotEmpty()
        if (actionId == EditorInfo.IME_ACTION_DONE && isInputsFilled) {
            fragment.submitForm()
        }
        // False leaves the action unconsumed, so the editor's default Done handling still runs.
        return false
    }
}
