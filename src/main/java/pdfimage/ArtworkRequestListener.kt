package pdfimage

import app.pages.Page
import pdf.PdfDocumentController

/**
 * Glide model of a page image drawn from a downloaded issue's PDF (e.g. My Library's first-page
 * thumbnail): the open PDF, the page, and whether the page is drawn over white ([opaque])
 * or over a transparent background.
 */
class ArtworkRequestListener(
    @JvmField val documents: PdfDocumentController,
    @JvmField val page: Page,
    @JvmField val opaque: Boolean,
) {
    /** Glide's cache key: the PDF file, the page and the background. */
    val cacheKey: String
        get() = "${documents.item.getPdfFile().path}#${page.number}:$opaque"
}
