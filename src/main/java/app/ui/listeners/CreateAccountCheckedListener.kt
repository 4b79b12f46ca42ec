/*
 * Keeps the sign-up button enabled only while the checkbox is checked, and disables it when
 * unchecked.
 */
package app.ui.listeners

import android.widget.CompoundButton
import com.evsanor.android.accounts.registration.view.CreateAccountView

class CreateAccountCheckedListener(val view: CreateAccountView) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        view.signUpButton.isEnabled = isChecked
    }
}
