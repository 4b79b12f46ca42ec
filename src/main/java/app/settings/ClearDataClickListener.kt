/*
 * Confirms the clear-data dialog by asking the settings repository to clear data, then closing the
 * dialog.
 */
package app.settings

import android.content.DialogInterface

class ClearDataClickListener(
    private val fragment: SettingsAllFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.settingsRepository.clearData()
        dialog.dismiss()
    }
}
