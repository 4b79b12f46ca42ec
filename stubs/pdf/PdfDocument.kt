/*
 * Stand-in for the reader's PDF engine (ep.odyssey.PdfDocument: a native engine that no package
 * serves here, and Android's PdfRenderer does not run under Robolectric). It parses no PDF: page N
 * is the page image "N.<ext>" of the page images the download stored beside the PDF file
 * (the item's "pages" archive), and a page's size in page units is its image's size in pixels.
 */
package ep.odyssey

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Build
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.util.zip.ZipFile

/**
 * One PDF file of an issue (pages from [firstPageNumber] on). Opening fails, as the engine's does,
 * when the PDF or the page images are not there.
 */
class PdfDocument(file: File, private val firstPageNumber: Int) : Closeable {

    private val pages: ZipFile

    init {
        if (!file.isFile || file.length() == 0L) throw FileNotFoundException(file.path)
        pages = ZipFile(File(file.parentFile, "pages"))
    }

    /**
     * Draws a slice of page [pageNumber] into [bitmap]: the page scaled by [scaleX] and [scaleY],
     * its scaled point ([left], [top]) at the bitmap's corner. False when the page is not in this
     * file or the slice is empty.
     */
    @Synchronized
    fun renderPageSliceToBitmap(bitmap: Bitmap, pageNumber: Int, left: Int, top: Int, width: Int, height: Int,
                                scaleX: Float, scaleY: Float): Boolean {
        if (width <= 0 || height <= 0) return false
        return draw(bitmap, pageNumber, scaleX, scaleY, -left.toFloat(), -top.toFloat(), android.graphics.Color.WHITE)
    }

    /** Draws the whole page [pageNumber], scaled, into [bitmap] over [background]. */
    @Synchronized
    fun renderPageToBitmapWithBackground(bitmap: Bitmap, pageNumber: Int, scaleX: Float, scaleY: Float, background: Int): Boolean =
        draw(bitmap, pageNumber, scaleX, scaleY, 0f, 0f, background)

    /** The width of page [pageNumber] in page units; 0 when the page is not in this file. */
    @Synchronized
    fun getWidth(pageNumber: Int): Int = size(pageNumber)?.outWidth ?: 0

    /** The height of page [pageNumber] in page units; 0 when the page is not in this file. */
    @Synchronized
    fun getHeight(pageNumber: Int): Int = size(pageNumber)?.outHeight ?: 0

    @Synchronized
    override fun close() {
        pages.close()
    }

    private fun entry(pageNumber: Int) = (pageNumber - firstPageNumber + 1).let { n ->
        pages.entries().asSequence().firstOrNull { !it.isDirectory && File(it.name).name.substringBeforeLast('.') == n.toString() }
    }

    private fun size(pageNumber: Int): BitmapFactory.Options? {
        val entry = entry(pageNumber) ?: return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        pages.getInputStream(entry).use { BitmapFactory.decodeStream(it, null, options) }
        return options.takeIf { it.outWidth > 0 && it.outHeight > 0 }
    }

    private fun draw(bitmap: Bitmap, pageNumber: Int, scaleX: Float, scaleY: Float, dx: Float, dy: Float, background: Int): Boolean {
        val entry = entry(pageNumber) ?: return false
        val image = pages.getInputStream(entry).use { BitmapFactory.decodeStream(it) } ?: return false
        val matrix = Matrix().apply { setScale(scaleX, scaleY); postTranslate(dx, dy) }
        bitmap.eraseColor(background)
        Canvas(bitmap).drawBitmap(image, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        image.recycle()
        return true
    }

    companion object {
        /** True when the device can render PDF pages (Android 5.0 and later). */
        @JvmStatic
        fun isPDFSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}
