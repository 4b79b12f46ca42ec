package dialogs

import android.content.DialogInterface
import app.settings.SettingsAllFragment
import java.io.File

/**
 * The settings' answer "No" to moving the stored issues to another storage folder (kind 1): the
 * folder is kept as the one new issues go to, and the issues stay where they are.
 */
class DialogClickListener(private val kind: Int, private val target: Any, private val file: File?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val fragment = target as SettingsAllFragment
        fragment.viewModel.settingsRepository.setStoragePath(file)
        fragment.refreshDataStoragePath()
        dialog.dismiss()
    }
}
