package bitmaptransform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * The big picture of a "new issue" notification: the page is scaled to the picture's width and
 * its top part is kept (the masthead and headlines), cut to the picture's height.
 */
class NotificationImageTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val scale = outWidth.toFloat() / toTransform.width
        val height = minOf(outHeight, Math.round(toTransform.height * scale)).coerceAtLeast(1)
        val result = pool.get(outWidth, height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean = other is NotificationImageTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "bitmaptransform.NotificationImageTransformation"
    }
}
