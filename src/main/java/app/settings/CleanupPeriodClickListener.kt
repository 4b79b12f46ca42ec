/*
 * Handles a pick in the cleanup-period dialog by storing the chosen period, updating the cleanup
 * row text and closing the dialog.
 */
package app.settings

import android.content.DialogInterface
import com.nacion2.xalokpaper2.R

class CleanupPeriodClickListener(
    private val fragment: SettingsAllFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Item 0 means never and is stored as -1; other items are shifted by one, so item 2 maps
        // to retentionDays[1], which is 7 days.
        val days = if(which == 0) -1 else fragment.viewModel.retentionDays[which - 1]
        fragment.viewModel.settingsRepository.setCleanupPeriod(days)
        val label = if(days < 1) fragment.getString(R.string.cleanup_never)
        else fragment.getString(R.string.keep_back_issues, days)
        fragment.binding.generalSection.cleanupRow.description = label
        dialog.dismiss()
    }
}
