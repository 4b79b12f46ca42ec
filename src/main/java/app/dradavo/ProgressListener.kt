package app.dradavo

import app.downloading.DownloadJob

/**
 * Follows the job of one part of an item's download: the part's byte counts are updated and the
 * item's progress becomes the whole download's percentage (getProgressPercent), which reaches the
 * item's progress listener when it grew.
 */
class ProgressListener(val part: MyLibraryItemDownloader.Downloader) : DownloadJob.ProgressListener {

    override fun onProgress(job: DownloadJob, bytesReceived: Long, bytesTotal: Long) {
        part.bytesReceived = bytesReceived
        if (bytesTotal > 0) {
            part.bytesTotal = bytesTotal
        }
        val downloader = part.downloader
        downloader.item.setProgress(downloader.getProgressPercent(), false)
    }
}
