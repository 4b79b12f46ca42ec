/*
 * Closes the authorization fragment on click, hiding the soft keyboard from the clicked view
 * first.
 */
package accounts.onboarding

import android.view.View
import keyboard.hideKeyboard

class CloseClickListener(private val activity: AuthorizationFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        hideKeyboard(v)
        activity.finish()
    }

}
