package app.dradavo

import app.downloading.DownloadJob

/**
 * Ends the job that downloads the publication's colour masthead (pageFilePath) for loadDocumentInfo. A
 * downloaded file keeps the job in the downloader's slot, so it is not fetched again; a failed
 * job is detached, so a later loadDocumentInfo asks again.
 */
class PageCompletionListener(val downloader: MyLibraryItemDownloader) : DownloadJob.CompletionListener {

    override fun onComplete(job: DownloadJob, success: Boolean) {
        if (!success) {
            downloader.pageTask.compareAndSet(job, null)
        }
    }
}
