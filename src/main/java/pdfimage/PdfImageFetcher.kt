/*
 * Renders one page for Glide in a single synchronous pass: loadData takes the page's document from
 * the issue's controller, sizes a bitmap, draws the page and passes the PNG bytes to the callback.
 * Nothing runs in the background, so cancel and cleanup have nothing to stop or release.
 */
package pdfimage

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Glide fetcher of [ArtworkRequestListener]'s page: the page drawn by the PDF engine, scaled to fit
 * [width] x [height] (its own size when Glide asks for the original), handed over as PNG bytes.
 */
class PdfImageFetcher(private val model: ArtworkRequestListener, private val width: Int, private val height: Int) :
    DataFetcher<InputStream> {

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val number = model.page.number
        // This call may open the PDF file. It gives null for page numbers below 1, for pages past
        // a known page count, and for a file that is missing or failed to open.
        val document = model.documents.getDocument(number)
        val pageWidth = document?.getWidth(number) ?: 0
        val pageHeight = document?.getHeight(number) ?: 0
        if (document == null || pageWidth <= 0 || pageHeight <= 0) {
            callback.onLoadFailed(IOException("PDF page $number is not available"))
            return
        }
        // Fits inside both bounds. For example, a 600x800 page asked at 300x300 gets min(0.5,
        // 0.375) = 0.375, which gives a 225x300 bitmap. With no positive width, the page keeps its
        // own size.
        val scale = when {
            width > 0 && height > 0 -> minOf(width.toFloat() / pageWidth, height.toFloat() / pageHeight)
            width > 0 -> width.toFloat() / pageWidth
            else -> 1f
        }
        // The floor of 1 keeps a tiny scale from asking createBitmap for a zero-sized bitmap,
        // which it rejects.
        val bitmap = Bitmap.createBitmap(
            maxOf(1, (pageWidth * scale).toInt()), maxOf(1, (pageHeight * scale).toInt()), Bitmap.Config.ARGB_8888
        )
        val background = if (model.opaque) Color.WHITE else Color.TRANSPARENT
        if (!document.renderPageToBitmapWithBackground(bitmap, number, scale, scale, background)) {
            bitmap.recycle()
            callback.onLoadFailed(IOException("PDF page $number could not be rendered"))
            return
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        // The PNG bytes are already in out, so the bitmap can be freed before Glide gets the
        // stream.
        bitmap.recycle()
        callback.onDataReady(ByteArrayInputStream(out.toByteArray()))
    }

    override fun cleanup() {}

    override fun cancel() {}

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL
}
