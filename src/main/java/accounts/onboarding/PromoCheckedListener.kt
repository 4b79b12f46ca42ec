/*
 * Passes each toggle of the promo checkbox to the consent view model as the PROMO option with its
 * new checked state.
 */
package accounts.onboarding

import android.widget.CompoundButton

class PromoCheckedListener(private val fragment: EmailConsentFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.viewModel.onOptionSelected(EmailConsentViewModel.ConsentOption.PROMO, isChecked)
    }
}
