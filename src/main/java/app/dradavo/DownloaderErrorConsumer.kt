package app.dradavo

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Takes the failure of a downloader's publication images request (kind 0, loadDocumentInfo):
 * it is logged; no cover job was stored, so a later loadDocumentInfo asks again.
 */
class DownloaderErrorConsumer(val kind: Int, val downloader: MyLibraryItemDownloader) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.logError(error)
    }
}
