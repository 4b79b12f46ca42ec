/*
 * Reacts to the order switch only before the fragment is initialized. It marks the state checked,
 * stores the new value as enabled, and publishes it. It then starts a subscription refresh whose
 * callback holds the new state.
 */
package app.ui3

import android.widget.CompoundButton
import app.issues.IssueViewModel
import app.issues.ToggleCallback
import app.subscriptions.SubscriptionManager

class SwitchCheckedListener(private val fragment: OemOrderFragment, private val viewModel: IssueViewModel) : CompoundButton.OnCheckedChangeListener {
	override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
		    // Changes made after initialization are ignored.
		    if (!fragment.initialized) {
			        viewModel.setCheckedState(true)

			        // The enabled flag is written before it is published and read back as the
			        // checked argument.
			        viewModel.result.enabled = isChecked
			        viewModel.isEnabledSubject.onNext(viewModel.result.enabled)
			        val acceptText = viewModel.result.key
			        val declineText = viewModel.result.option
			        val checked = viewModel.result.enabled
			        val needUserAgreement = viewModel.result.option
			        SubscriptionManager.startRefresh(viewModel.result.source, ToggleCallback(viewModel, isChecked),
			                acceptText, declineText, checked, needUserAgreement)
		    }
	}

}
