/*
 * Click handler shared by two kinds of dialog, chosen by kind. Kind 0 runs the Action passed as
 * source and logs any exception it throws. Any other kind treats source as the settings screen and
 * acts on the item checked in the dialog's list: item 0 deletes the cache directories, item 1 also
 * clears the content store, and item 2 clears all app user data through ActivityManager. The
 * dialog is then dismissed.
 */
package app.authorization

import android.app.ActivityManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.settings.SettingsAllFragment
import app.ui2.StorageUtils
import io.reactivex.functions.Action as CheckedAction
import androidx.core.content.ContextCompat as ContextSupport
import logging.Logger
import shared.AppState

internal class DialogActionListener(
    private val kind: Int,
    private val source: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val action = source as CheckedAction
                try {
                    action.run()
                } catch (ex: Exception) {
                    val logger = Logger.root
                    logger.tag("Authorization")
                    logger.exception(ex)
                }
            }
            else -> {
                val settingsFragment = source as SettingsAllFragment
                // Reads the checked list item, not which. When nothing is checked the position is
                // -1, no branch matches, and the dialog just closes.
                when ((dialog as AlertDialog).listView.checkedItemPosition) {
                    0 -> {
                        settingsFragment.settingsViewModel()
                        deleteCache()
                    }
                    1 -> {
                        val viewModel = settingsFragment.settingsViewModel()
                        deleteCache()
                        viewModel.contentStore.clear()
                    }
                    2 -> {
                        val manager = ContextSupport.getSystemService(settingsFragment.requireContext(),
                                ActivityManager::class.java)
                        // If the ActivityManager lookup returns null, nothing is cleared.
                        manager?.clearApplicationUserData()
                    }
                }
                dialog.dismiss()
            }
        }
    }

    // Removes the internal and, if present, the external cache directory
    private fun deleteCache() {
        StorageUtils.delete(AppState.context.cacheDir)
        // externalCacheDir can be null when external storage is unavailable, so it is checked
        // before deletion.
        if (AppState.context.externalCacheDir != null) {
            StorageUtils.delete(AppState.context.externalCacheDir)
        }
    }
}
