package pdf

import app.dradavo.MyLibraryItem
import ep.odyssey.PdfDocument
import extras.ArticleExtraListener
import java.io.File

/**
 * The PDF of one downloaded issue for the reader, its page previews and the radio: opens the
 * issue's PDF file (the item's "pdf" file, page 1 first) once, hands the open document out by page
 * number and closes it with the reader.
 *
 * [openNow] opens the file at once (the reader, which asks [isValid] right after); otherwise it is
 * opened on the first [getDocument] call that may load.
 *
 * The feed adapters and page previews take it as their [ArticleExtraListener] (the cards' extras).
 */
class PdfDocumentController(@JvmField val item: MyLibraryItem, openNow: Boolean) : ArticleExtraListener {

    private var document: PdfDocument? = null
    private var failed = false

    init {
        if (openNow) {
            open()
        }
    }

    /** True when the issue has a non-empty PDF file. */
    fun exists(): Boolean {
        val file = pdfFile()
        return file.isFile && file.length() > 0
    }

    /**
     * False only when the issue has a PDF file that cannot be opened (a corrupted download); an
     * issue without a PDF (page images only, or still downloading) is valid.
     */
    fun isValid(): Boolean {
        if (!exists()) return true
        return open() != null
    }

    fun getDocument(pageNumber: Int): PdfDocument? = getDocument(pageNumber, true)

    /**
     * The document that holds page [pageNumber]; with [load] false only an already open one, so
     * a caller on the main thread does not open the file.
     */
    @Synchronized
    fun getDocument(pageNumber: Int, load: Boolean): PdfDocument? {
        if (pageNumber < 1) return null
        val count = item.getPageCount()
        if (count > 0 && pageNumber > count) return null
        return if (load) open() else document
    }

    /** Closes the open document; [force] also forgets an earlier failure, so the next call retries. */
    @Synchronized
    fun reload(force: Boolean) {
        closeDocument()
        if (force) failed = false
        open()
    }

    @Synchronized
    fun close() {
        closeDocument()
    }

    private fun pdfFile(): File = item.getPdfFile()

    @Synchronized
    private fun open(): PdfDocument? {
        document?.let { return it }
        if (failed || !exists()) return null
        return try {
            PdfDocument(pdfFile(), 1).also { document = it }
        } catch (e: Exception) {
            timber.log.Timber.Forest.e(e)
            failed = true
            null
        }
    }

    private fun closeDocument() {
        val open = document ?: return
        document = null
        try {
            open.close()
        } catch (e: Exception) {
            timber.log.Timber.Forest.e(e)
        }
    }
}
