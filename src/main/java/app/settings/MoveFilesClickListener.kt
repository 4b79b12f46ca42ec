/*
 * Confirms moving stored files to a newly chosen location. The new path is saved and the shown
 * path refreshed at once. The files are then moved on an IO coroutine. A null file is passed
 * unchanged to both repository calls.
 */
package app.settings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class MoveFilesClickListener(
    private val fragment: SettingsAllFragment,
    private val file: File?
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.settingsRepository.setStoragePath(file)
        fragment.refreshDataStoragePath()
        val viewModel = fragment.viewModel
        // Runs in the view model's scope, so the move continues after the dialog closes and is not
        // tied to the fragment's view.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.settingsRepository.moveFiles(file)
        }
        dialog.dismiss()
    }
}
