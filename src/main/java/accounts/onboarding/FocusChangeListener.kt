/*
 * Asks the authorization fragment to show the keyboard when a view gains focus; losing focus does
 * nothing.
 */
package accounts.onboarding

import android.view.View

class FocusChangeListener(private val fragment: AuthorizationFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean){
        if (hasFocus) {
            fragment.showKeyboard(hasFocus, view)
        }
    }

}
