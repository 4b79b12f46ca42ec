package app.dradavo

import app.downloadevents.DownloadEvent2
import bus.EventBus
import io.reactivex.functions.Consumer

/**
 * Takes the result of a downloader's activation, fetchActivation's Boolean: kind 0 from start(),
 * kind 1 from a part enqueued before its URLs were known; both are handled alike.
 * With the download's URLs known, every part not finished yet is scheduled, and the cover
 * and publication images are requested. Without them the download ends here: a DownloadEvent2 for
 * the whole item (-1) carries the failure.
 */
class DownloaderResultConsumer(val kind: Int, val downloader: MyLibraryItemDownloader) : Consumer<Any?> {

    override fun accept(value: Any?) {
        val item = downloader.item
        if (value == true) {
            for (part in downloader.snapshotDownloaders()) {
                if ((item.statusFlags.get() and part.flags) == 0) {
                    part.schedule()
                }
            }
            downloader.requestWidgetCover()
            downloader.loadDocumentInfo()
        } else {
            EventBus.instance.post(DownloadEvent2(item, -1, java.io.IOException("no download URLs for " + item)))
        }
    }
}
