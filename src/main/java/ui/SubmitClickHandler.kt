/*
 * Handles submit clicks for two screens chosen by action. Action 0 validates a ChangePasswordView
 * form and hands valid input to its listener. Any other value reruns a PublicationsListFragment
 * search with the current filter query.
 */
package ui

import android.text.TextUtils
import android.view.View
import com.nacion2.xalokpaper2.R
import com.evsanor.android.accounts.settings.view.ChangePasswordView
import app.publications3.PublicationsListFragment

class SubmitClickHandler(
    val action: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val view = target as ChangePasswordView
                val newPassword = view.newPasswordInput.editText!!.text.toString()
                val confirmPassword = view.confirmPasswordInput.editText!!.text.toString()
                val currentPassword = view.currentPasswordInput.editText!!.text.toString()
                // All four errors are cleared first, so only errors from this attempt remain.
                view.emailInput.error = null
                view.newPasswordInput.error = null
                view.confirmPasswordInput.error = null
                view.currentPasswordInput.error = null
                
                // The checks stop at the first failure, so at most one field shows an error. For
                // example, an empty required email hides a too-short password. The email is
                // checked only when emailRequired is set.
                if (view.emailRequired && view.emailInput.editText!!.text.toString().isEmpty()) {
                    view.emailInput.error = ChangePasswordView.getString(R.string.error_empty_email)
                } else if (newPassword.length < 6) {
                    view.newPasswordInput.error = ChangePasswordView.getString(R.string.error_password_short)
                } else if (newPassword != confirmPassword) {
                    view.confirmPasswordInput.error = ChangePasswordView.getString(R.string.error_passwords_not_match)
                } else if (TextUtils.isEmpty(currentPassword)) {
                    view.currentPasswordInput.error = ChangePasswordView.getString(R.string.error_password_required)
                } else {
                    // The fields are read again from the inputs, and the email is passed even when
                    // it is not required, so it may be empty.
                    view.listener.onChangePassword(
                        view.currentPasswordInput.editText!!.text.toString(),
                        view.newPasswordInput.editText!!.text.toString(),
                        view.emailInput.editText!!.text.toString()
                    )
                }
            }
            else -> {
                val fragment = target as PublicationsListFragment
                val viewModel = fragment.viewModel
                // A null query becomes an empty string, so onSearchQueryChanged always receives a
                // non-null value.
                viewModel.onSearchQueryChanged(viewModel.searchRepository.filter.query.orEmpty())
            }
        }
    }
}
