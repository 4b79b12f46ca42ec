package app.account

import app.web.BaseFragment

/**
 * The account screen's change-password dialog. Its view's listener ([AccountDialogCallback]) runs
 * [onDialogClosing] before it dismisses the dialog.
 */
class ChangePasswordDialog : BaseFragment() {

    /** Runs as the dialog closes, before it is dismissed: hides the keyboard of its inputs. */
    fun onDialogClosing() {
        val window = activity?.window ?: return
        val focused = window.currentFocus ?: return
        val input = focused.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
        input.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
