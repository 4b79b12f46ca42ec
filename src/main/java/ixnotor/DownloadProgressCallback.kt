/*
 * Updates the download notification on every progress change of one library item. It shows an
 * issue-available notice while a flag is set, and once the item is complete it posts a
 * library-change event and runs the share hook.
 */
package ixnotor

import android.content.Context
import bus.EventBus
import com.evsanor.android.core.ixnotor.manager.DQSyncWorker
import app.di.ServiceLocator
import app.downloading.DownloadNotificationManager
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem

class DownloadProgressCallback(
    val context: Context,
    val worker: DQSyncWorker,
    val item: MyLibraryItem
) : MyLibraryItem.ProgressListener {

    override fun onProgressChanged(progress: Int) {
        worker.notificationManager.updateProgressNotification(context)
        
        // Only the flag with value 4 counts. For example, flags 6 (binary 110) pass and flags 3
        // (011) do not.
        if ((item.statusFlags.get() and 4) != 0) {
            DownloadNotificationManager.showIssueAvailable(context, item)
        }
        
        if (item.isComplete()) {
            EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
            ServiceLocator.getInstance().shareHelper.onItemDownloaded(item)
        }
    }
}
