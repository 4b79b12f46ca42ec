/*
 * Drives one library item's download through a worker's download manager. onPaused suspends the
 * item when the network rules forbid downloading, cancels its transfer, marks it PAUSED and
 * refreshes the notification. onReady attaches a DownloadProgressCallback, then either activates
 * an item whose root directory is missing or enqueues it.
 */
package ixnotor

import android.content.Context
import library.book.MyLibraryBookItem
import com.evsanor.android.core.ixnotor.manager.DQSyncWorker
import app.ui2.NetworkUtils
import app.di.ServiceLocator
import app.dradavo.ItemTask
import app.dradavo.MyLibraryItem
import app.dradavo.LibraryItemStateMachine

class DownloadTask(
    val context: Context,
    val worker: DQSyncWorker,
    item: MyLibraryItem
) : ItemTask(item) {

    override fun onPaused() {
        val log = timber.log.Timber.Forest
        log.tag("getMyLibraryDownloadingViaWorker")
        log.d("stopDownloadingProcess")
        
        // Downloading is allowed only with a connection, and only on wifi when the wifi-only
        // setting is on. For example, wifi-only on mobile data gives false.
        val canDownload = NetworkUtils.isInternetConnected() &&
                          (!ServiceLocator.getInstance().getUserSettings().isDownloadOnWifiOnly() ||
                          NetworkUtils.isOnWifi())
        
        // Only an active, unfinished item is suspended, and a complete one is left as is.
        if (!canDownload && !item.isComplete() && item.isActive()) {
            item.suspend()
        }
        
        // Book items are cancelled by cid and other items by a numeric id.
        if (item is MyLibraryBookItem) {
            worker.downloadManager.cancelByCid(item.cid)
        } else {
            val messageId = item.createdAt
            worker.downloadManager.cancelById(messageId.toLong())
        }
        
        item.stateMachine = LibraryItemStateMachine(item, LibraryItemStateMachine.PAUSED)
        worker.notificationManager.updateProgressNotification(context)
    }

    override fun onReady() {
        val log = timber.log.Timber.Forest
        log.tag("getMyLibraryDownloadingViaWorker")
        log.d("startDownloadingProcess")
        
        val progressCallback = DownloadProgressCallback(context, worker, item)
        // The listener is attached before either branch runs, so progress from the enqueued or
        // activated item reaches the callback.
        item.setProgressListener(progressCallback)
        
        val cacheDir = item.cacheDir
        
        // With a cache dir but no root dir on disk, the old transfer is cancelled and the item
        // activated. Otherwise, including when cacheDir is null, the item is enqueued.
        if (cacheDir != null && !item.getRootDir(true).exists()) {
            val canDownload = NetworkUtils.isInternetConnected() &&
                              (!ServiceLocator.getInstance().getUserSettings().isDownloadOnWifiOnly() ||
                              NetworkUtils.isOnWifi())
            
            if (!canDownload && !item.isComplete() && item.isActive()) {
                item.suspend()
            }
            
            if (item is MyLibraryBookItem) {
                worker.downloadManager.cancelByCid(item.cid)
            } else {
                worker.downloadManager.cancelById(item.rowId)
            }
            
            item.activate()
        } else {
            worker.downloadManager.enqueue(item)
        }
    }
}
