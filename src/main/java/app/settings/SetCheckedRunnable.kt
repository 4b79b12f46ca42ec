/*
 * Syncs the mirovik row with mirovikRepository.isEnabled through setCheckedSilently;
 * MirovikToggleLambda passes it to mirovikController.activate as the callback.
 */
package app.settings

class SetCheckedRunnable(
    private val binding: MirovikSettingBinding,
    private val fragment: SettingsAllFragment
) : Runnable {
    override fun run() {
        with(fragment) {
            this@SetCheckedRunnable.binding.mirovikItem.setCheckedSilently(viewModel.mirovikRepository.isEnabled)
        }
    }
}
