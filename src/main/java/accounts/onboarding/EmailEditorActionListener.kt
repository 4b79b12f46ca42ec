/*
 * On the keyboard's Done action, asks for password recovery by dispatching a RecoveryAction with
 * the field's trimmed email to the fragment's view model.
 */
package accounts.onboarding

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import extensions.textTrimmed

class EmailEditorActionListener(
    private val emailField: TextInputLayout,
    private val fragment: AuthorizationFragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                // An empty field after trimming dispatches nothing.
                emailField.textTrimmed().takeIf { it.isNotEmpty() }?.let { email ->
                    fragment.viewModel.dispatchEvent(ProviderAction.RecoveryAction(email))
                }
                // Both branches return false, so the action is never marked consumed.
                false
            }
            else -> false
        }
    }
}
