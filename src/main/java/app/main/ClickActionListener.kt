/*
 * Dialog click handler chosen by kind: kind 0 dismisses the dialog and finishes Main, and any
 * other kind stores the clicked index in a settings fragment's repository.
 */
package app.main

import android.content.DialogInterface
import com.nacion2.xalokpaper2.R
import com.evsanor.android.oem.Main
import app.settings.SettingsAllFragment
import lr.SettingsAllBinding

class ClickActionListener(
    private val kind: Int,
    private val target: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: kotlin.Int) {
        when (kind) {
            0 -> {
                val activity = target as Main
                dialog.dismiss()
                activity.finish()
            }

            else -> {
                val fragment = target as SettingsAllFragment
                fragment.viewModel.settingsRepository.saveSelectedIndex(which)
                (fragment.binding as SettingsAllBinding).container.libraryItemView.setDescription(fragment.getString(fragment.viewModel.titleResIds.getOrNull(fragment.viewModel.settingsRepository.currentTitleIndex()) ?: R.string.navigation_my_library))
                dialog.dismiss()
            }
        }
    }
}
