/*
 * Stores the option index chosen in a selection dialog, shows the repository's title for it on the
 * advanced-section row and closes the dialog.
 */
package app.settings

import android.content.DialogInterface

class SelectOptionClickListener(
    private val fragment: SettingsAllFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.settingsRepository.setSelectedOption(which)
        fragment.binding.advancedSection.selectOptionRow.description = fragment.viewModel.settingsRepository.selectedOptionTitle()
        dialog.dismiss()
    }
}
