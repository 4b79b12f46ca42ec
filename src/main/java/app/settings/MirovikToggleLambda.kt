/*
 * Handles the mirovik switch by launching toggleMirovik with the inverted value on the IO
 * dispatcher and, when checked, asking mirovikController to activate with a SetCheckedRunnable
 * callback.
 */
package app.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class MirovikToggleLambda(
    private val binding: MirovikSettingBinding,
    private val fragment: SettingsAllFragment
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        with(fragment) {
            // Not awaited, so activate below can run before the toggle has finished.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.toggleMirovik(!checked)
            }
            if (checked) {
                mirovikController.activate(activity, 22001, SetCheckedRunnable(this@MirovikToggleLambda.binding, this))
            }
        }
    }
}
