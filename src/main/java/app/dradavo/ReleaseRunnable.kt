package app.dradavo

import app.ui2.ThreadPoolHelper

/**
 * Runs once the layout file is downloaded (its status flags already stored): lets go the
 * page model read from the older layout when no reader holds the issue, so the next reader reads
 * the new file; a held model stays with its reader until that closes.
 */
class ReleaseRunnable(private val downloader: MyLibraryItemDownloader) : ThreadPoolHelper.CancellableRunnable() {

    override fun run() {
        if (cancelled.get()) return
        val item = downloader.item
        synchronized(item) {
            if (item.refCount <= 0) {
                item.layout = null
            }
        }
    }
}
