/*
 * Saves the theme picked in the theme dialog, updates its row and applies a matching night mode
 * for the whole app.
 */
package app.settings

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDelegate
import appearance.AppTheme

class ThemeClickListener(
    private val fragment: SettingsAllFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.settingsRepository.setTheme(which)
        fragment.binding.generalSection.themeRow.description = fragment.viewModel.settingsRepository.themeTitle()
        dialog.dismiss()
        // Maps the stored mode by ordinal: LIGHT turns night mode off, DARK turns it on, and any
        // other value follows the system.
        when(fragment.viewModel.settingsRepository.themeMode()) {
            AppTheme.Mode.LIGHT.ordinal -> AppCompatDelegate.MODE_NIGHT_NO
            AppTheme.Mode.DARK.ordinal -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }.also {
            AppCompatDelegate.setDefaultNightMode(it)
        }
    }
}
