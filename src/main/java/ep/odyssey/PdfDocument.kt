package ep.odyssey

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.ParcelFileDescriptor
import java.io.Closeable
import java.io.File

/**
 * The PDF engine of the reader: one PDF file of an issue (the whole issue, or a range of its
 * pages starting at [firstPageNumber]) rendered through the platform's PdfRenderer.
 *
 * Page numbers are the page numbers; the page of the file is the number less
 * [firstPageNumber].
 */
class PdfDocument(file: File, private val firstPageNumber: Int) : Closeable {

    private val descriptor: ParcelFileDescriptor =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

    private val renderer: PdfRenderer = try {
        PdfRenderer(descriptor)
    } catch (e: Exception) {
        descriptor.close()
        throw e
    }

    /**
     * Draws a slice of page [pageNumber] into [bitmap]: the page is scaled by [scaleX] and
     * [scaleY], and the scaled page's point ([left], [top]) lands at the bitmap's corner.
     * [width] and [height] are the slice's size in page units; the bitmap is what is drawn, so
     * they only check that the slice is not empty. False when the page is not in this file, the
     * slice is empty or rendering fails; the caller then falls back to the page images.
     */
    @Synchronized
    fun renderPageSliceToBitmap(
        bitmap: Bitmap,
        pageNumber: Int,
        left: Int,
        top: Int,
        width: Int,
        height: Int,
        scaleX: Float,
        scaleY: Float,
    ): Boolean {
        val index = pageNumber - firstPageNumber
        if (index < 0 || index >= renderer.pageCount || width <= 0 || height <= 0) return false
        return try {
            renderer.openPage(index).use { page ->
                val matrix = Matrix()
                matrix.setScale(scaleX, scaleY)
                matrix.postTranslate(-left.toFloat(), -top.toFloat())
                // PdfRenderer draws only into ARGB_8888 bitmaps; others get a converted copy.
                if (bitmap.config == Bitmap.Config.ARGB_8888) {
                    bitmap.eraseColor(android.graphics.Color.WHITE)
                    page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                } else {
                    val argb = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                    argb.eraseColor(android.graphics.Color.WHITE)
                    page.render(argb, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    android.graphics.Canvas(bitmap).drawBitmap(argb, 0f, 0f, null)
                    argb.recycle()
                }
            }
            true
        } catch (e: Exception) {
            timber.log.Timber.Forest.e(e)
            false
        }
    }

    /** The width of page [pageNumber] in page units (points); 0 when the page is not in this file. */
    @Synchronized
    fun getWidth(pageNumber: Int): Int = pageSize(pageNumber)?.first ?: 0

    /** The height of page [pageNumber] in page units (points); 0 when the page is not in this file. */
    @Synchronized
    fun getHeight(pageNumber: Int): Int = pageSize(pageNumber)?.second ?: 0

    private fun pageSize(pageNumber: Int): Pair<Int, Int>? {
        val index = pageNumber - firstPageNumber
        if (index < 0 || index >= renderer.pageCount) return null
        return try {
            renderer.openPage(index).use { Pair(it.width, it.height) }
        } catch (e: Exception) {
            timber.log.Timber.Forest.e(e)
            null
        }
    }

    /**
     * Draws the whole page [pageNumber], scaled by [scaleX] and [scaleY], into [bitmap] over the
     * colour [background] (the page colour). False when the page is not in this file or
     * rendering fails.
     */
    @Synchronized
    fun renderPageToBitmapWithBackground(bitmap: Bitmap, pageNumber: Int, scaleX: Float, scaleY: Float, background: Int): Boolean {
        val index = pageNumber - firstPageNumber
        if (index < 0 || index >= renderer.pageCount) return false
        return try {
            val argb = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            argb.eraseColor(background)
            renderer.openPage(index).use { page ->
                val matrix = Matrix()
                matrix.setScale(scaleX, scaleY)
                page.render(argb, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
            android.graphics.Canvas(bitmap).drawBitmap(argb, 0f, 0f, null)
            argb.recycle()
            true
        } catch (e: Exception) {
            timber.log.Timber.Forest.e(e)
            false
        }
    }

    @Synchronized
    override fun close() {
        renderer.close()
        descriptor.close()
    }

    companion object {
        /**
         * True when the device can render PDF pages (PdfRenderer, Android 5.0 and later); the
         * library then downloads an issue's PDF instead of its page zooms.
         */
        @JvmStatic
        fun isPDFSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}
