package app.dradavo

import app.ui2.ThreadPoolHelper
import pdf.PdfDocumentController

/**
 * Started once the PDF is downloaded (and the issue not yet opened): renders the preview
 * of its first page from the PDF into the item's pdfcache (see
 * [MyLibraryItemDownloader.renderThumbnail]), then frees the downloader's layout task slot.
 */
class PagePreviewRunnable(private val downloader: MyLibraryItemDownloader) : ThreadPoolHelper.CancellableRunnable() {

    override fun run() {
        try {
            if (cancelled.get() || downloader.item.isOpened()) {
                return
            }
            val pdf = PdfDocumentController(downloader.item, false)
            try {
                for (scale in SCALES) {
                    if (cancelled.get()) break
                    MyLibraryItemDownloader.renderThumbnail(downloader, scale, pdf)
                }
            } finally {
                pdf.close()
            }
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
        } finally {
            downloader.layoutTask.compareAndSet(this, null)
        }
    }

    companion object {
        /** The preview sizes rendered: a quarter and half of the page. */
        private val SCALES = floatArrayOf(0.25f, 0.5f)
    }
}
