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
            item.statusFlags.set(item.statusFlags.get() or part.flags)
            item.updateStatusFlags()
            part.onStart()
            item.setProgress(downloader.getProgressPercent(), false)
            EventBus.instance.post(DownloadEvent2(item, part.flags, null))
        } else {
            part.task.compareAndSet(job, null)
            EventBus.instance.post(
                DownloadEvent2(item, part.flags, java.io.IOException("download of " + part.getCacheFile().name + " failed"))
            )
        }
    }
}
