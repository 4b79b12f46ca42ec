/*
 * Handles a dialog choice in one of two ways, chosen by kind. Kind 0 tells an OrderHelper the step
 * completed with true. Any other kind applies an auto clean-up period picked from a ChoiceList,
 * then starts a collection task on the background executor.
 */
package app.ui2

import android.content.DialogInterface
import androidx.core.content.edit
import app.di.ServiceLocator
import app.dradavo.CollectTask
import settings.ChoiceList

class ChoiceClickListener : DialogInterface.OnClickListener {

    val kind: Int
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                var orderHelper = target as OrderHelper
                orderHelper.notifyCompletion(true)
            }
            else -> {
                var choiceList = target as ChoiceList
                // dialog must be non-null here or !! throws.
                dialog!!.dismiss()
                // The first entry turns auto clean-up off
                var period = if (which == 0)
                    -1 else
                    (choiceList.values[which - 1])
                // Entries after the first are shifted by one, e.g. which 2 reads values[1].
                var settings = ServiceLocator.getInstance().getUserSettings()
                // Writes only when the period differs, so picking the current value leaves
                // preferences untouched.
                if (period != settings.getAutoCleanup()) {
                    settings.preferences.edit { putInt("auto_cleanup", period) }
                }
                var downloadManager = ServiceLocator.getInstance().getDownloadManager()
                // Collection runs after every choice, even one that left the setting unchanged.
                AppExecutors.background.execute(CollectTask(downloadManager))
            }
        }
    }
}
