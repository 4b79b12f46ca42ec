/*
 * Each invoke records a tap time in the view model's shared items list, and three close enough
 * taps clear it, run DisableDebugLambda and call onDebugUnlocked.
 */
package app.settings

import kotlin.math.abs

class DebugTapLambda(
    private val binding: DebugSettingBinding,
    private val fragment: SettingsAllFragment
) : Function0<Unit> {
    override fun invoke() {
        with(fragment) {
            val disableDebugMode = DisableDebugLambda(this@DebugTapLambda.binding, this)
            viewModel.items.apply {
                add(System.currentTimeMillis())
                // Keeps only the newest three timestamps.
                while (size > 3) {
                    removeAt(0)
                }
                // Fires once the last three taps came in quick succession.
                if (size >= 3 && abs((elementAt(0) as Long) - (elementAt(size - 1) as Long)) * 1f / size <= 2000f) {
                    // Clearing makes the next unlock need three fresh taps.
                    clear()
                    disableDebugMode()
                    viewModel.settingsRepository.onDebugUnlocked()
                }
            }
        }
    }
}
