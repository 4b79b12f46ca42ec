package app.dradavo

import app.downloadevents.DownloadEvent2
import app.downloading.DownloadJob
import bus.EventBus

/**
 * Ends the cover job of requestWidgetCover. A downloaded cover sets status flag 4 on the item
 * (the cover the issue-available notification shows) and posts a DownloadEvent2 with it; either
 * way the job is detached, so a later request can fetch the cover again.
 */
class FileCompletionListenerC(val downloader: MyLibraryItemDownloader) : DownloadJob.CompletionListener {

    override fun onComplete(job: DownloadJob, success: Boolean) {
        downloader.thumbnailTask.compareAndSet(job, null)
        if (success) {
            val item = downloader.item
            // under the item's lock, as the parts' ends (DownloadCompletionListener)
            synchronized(item) {
                item.statusFlags.set(item.statusFlags.get() or 4)
                item.updateStatusFlags()
            }
            // the cover may be what completes the item: that is reported as a part's end reports it
            item.setProgress(downloader.getProgressPercent(), item.isComplete())
            EventBus.instance.post(DownloadEvent2(item, 4, null))
        }
    }
}
