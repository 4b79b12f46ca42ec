/*
 * Scales each bitmap to a fixed 200 pixel width, then forces its height to exactly 200. Short
 * images are stretched and tall ones are cropped from the top. The result is drawn through a
 * rounded rectangle mask into a new ARGB_8888 bitmap.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class RoundedCornerTransform : BitmapTransformation() {
    /**
     * Glide uses this fixed string to tell results of this transformation apart in its disk cache.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("app.media.RoundedCornerTransform".toByteArray(Charsets.UTF_8))
    }

    val width = 200
    val height = 200

    override fun transform(
        pool: BitmapPool,
        bitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Example: a 100x300 input gives ratio 2 and scaledHeight 600, so it is scaled to 200x600
        // and cropped to 200x200. A 400x200 input gives 100, which is below 200, so it is
        // stretched straight to 200x200.
        val ratio = width / bitmap.width.toFloat()
        val scaledHeight = (bitmap.height * ratio).toInt()

        val needCrop = scaledHeight < height
        val bitmap = Bitmap.createScaledBitmap(
            bitmap,
            width,
            if (needCrop) height else scaledHeight,
            false
        )

        val h = if (bitmap.height <= height) bitmap.height else height
        val croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, h)

        val output = Bitmap.createBitmap(
            croppedBitmap.width,
            croppedBitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, croppedBitmap.width, croppedBitmap.height)
        val rectF = RectF(rect)
        // A zero radius makes the mask a plain rectangle.
        val roundPx = 0f

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // SRC_IN keeps the bitmap's pixels only where the mask shape was drawn.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(croppedBitmap, rect, rect, paint)
        // Detaches output from the canvas before it is returned.
        canvas.setBitmap(null)
        return output
    }
}
