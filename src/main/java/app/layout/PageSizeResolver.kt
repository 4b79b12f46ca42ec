package app.layout

import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Size
import app.dradavo.MyLibraryItem
import java.util.zip.ZipFile

/**
 * Reads the size of an issue's full-size page from what is downloaded of it: the first page of its
 * PDF, else the first image of its zooms archive. Null when neither is there or readable.
 */
object PageSizeResolver {
    fun resolve(item: MyLibraryItem): Size? {
        return try {
            fromPdf(item) ?: fromZooms(item)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
            null
        }
    }

    private fun fromPdf(item: MyLibraryItem): Size? {
        val file = item.getPdfFile()
        if (!file.exists()) {
            return null
        }
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                if (renderer.pageCount == 0) {
                    return null
                }
                renderer.openPage(0).use { page ->
                    return Size(page.width, page.height)
                }
            }
        }
    }

    private fun fromZooms(item: MyLibraryItem): Size? {
        val file = item.getZoomsFile()
        if (!file.exists()) {
            return null
        }
        ZipFile(file).use { zip ->
            for (entry in zip.entries()) {
                if (entry.isDirectory) {
                    continue
                }
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                zip.getInputStream(entry).use { BitmapFactory.decodeStream(it, null, options) }
                if (options.outWidth > 0 && options.outHeight > 0) {
                    return Size(options.outWidth, options.outHeight)
                }
            }
        }
        return null
    }
}
