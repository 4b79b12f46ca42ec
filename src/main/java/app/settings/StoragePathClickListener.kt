/*
 * Handles a choice in the storage-location list. Only a StorageLocation payload is acted on. The
 * default location is stored as a null file. With an empty library the path is saved directly.
 * Otherwise a dialog asks whether to move the files, with MoveFilesClickListener on yes and
 * DialogClickListener on no.
 */
package app.settings

import adapters.StoragePathAdapter
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.nacion2.xalokpaper2.R
import dialogs.DialogClickListener
import storage.StorageLocation

class StoragePathClickListener(
    private val adapter: StoragePathAdapter,
    private val fragment: SettingsAllFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The list dialog is closed before any follow-up dialog is shown.
        dialog.dismiss()
        val data = adapter.items[which].payload
        if(data is StorageLocation
        ) {
            val path = data
            val file = if(path.isDefault) null else path.file
            if(fragment.viewModel.settingsRepository.isLibraryEmpty()) {
                fragment.viewModel.settingsRepository.setStoragePath(file)
                fragment.refreshDataStoragePath()
            } else {
                // If the fragment has no activity, no dialog appears and the stored path stays
                // unchanged.
                fragment.activity?.let {
                    val builder = AlertDialog.Builder(it, R.style.Theme_Info_Dialog_Alert)
                    builder.setTitle(R.string.data_storage_path)
                    // The question is followed by the location's display name on a new line.
                    val message = "${fragment.getString(R.string.do_you_want_move_files)}\n${path.displayName}"
                    builder.setMessage(message)
                    builder.setPositiveButton(R.string.btn_yes,
                        MoveFilesClickListener(fragment, file)
                    )
                    builder.setNegativeButton(R.string.btn_no,
                        DialogClickListener(1, fragment, file)
                    )
                    builder.show()
                }
            }
        }
    }
}
