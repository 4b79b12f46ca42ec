/*
 * Passes each toggle of the news checkbox to the consent view model as the NEWS option with its
 * new checked state.
 */
package accounts.onboarding

import android.widget.CompoundButton

class NewsCheckedListener(private val fragment: EmailConsentFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.viewModel.onOptionSelected(EmailConsentViewModel.ConsentOption.NEWS, isChecked)
    }
}
