package app.dradavo

import app.downloadevents.DownloadEvent2
import app.downloading.DownloadJob
import bus.EventBus

/**
 * Ends the job of one part of an item's download. A finished part sets its status flag on the
 * item (stored with updateStatusFlags), runs the part's onStart step (the PDF drops its page
 * ranges, the layout starts the page preview) and posts a DownloadEvent2 with the flag. A failed
 * part is detached, so a later schedule() makes a new job, and the event carries the failure.
 */
class DownloadCompletionListener(val part: MyLibraryItemDownloader.Downloader) : DownloadJob.CompletionListener {

    override fun onComplete(job: DownloadJob, success: Boolean) {
        val downloader = part.downloader
        val item = downloader.item
        if (success) {
            part.isFinished = true
            // under the item's lock, as updateStatusFlags: parts ending together would lose a flag
            synchronized(item) {
                item.statusFlags.set(item.statusFlags.get() or part.flags)
                item.updateStatusFlags()
            }
            part.onStart()
            // The bytes may have made 100% before the last part ended: the part that completes the
            // item still reports it (forced), so the item's progress listener hears of the completion.
            item.setProgress(downloader.getProgressPercent(), item.isComplete())
            EventBus.instance.post(DownloadEvent2(item, part.flags, null))
        } else {
            part.task.compareAndSet(job, null)
            EventBus.instance.post(
                DownloadEvent2(item, part.flags, java.io.IOException("download of " + part.getCacheFile().name + " failed"))
            )
        }
    }
}
