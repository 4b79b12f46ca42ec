/*
 * Starts resetActivation in the view model's scope on the IO dispatcher without waiting, so the
 * work continues until it ends or the view model is cleared.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResetActivationLambda(
    private val fragment: SettingsAllFragment
) : Function0<Unit> {
    override fun invoke() {
        with(fragment) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.resetActivation()
            }
        }
    }
}
