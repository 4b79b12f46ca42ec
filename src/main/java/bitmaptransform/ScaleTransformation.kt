/*
 * Glide bitmap transformation that resizes every input to the width and height fixed at
 * construction, without using the requested outWidth, outHeight or the pool.
 */
package bitmaptransform

import android.graphics.Bitmap
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

internal class ScaleTransformation(
    private val width: Int,
    private val height: Int
) : BitmapTransformation() {
    override fun transform(
        pool: com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool,
        toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap = Bitmap.createScaledBitmap(toTransform, width, height, false)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Both dimensions go into the cache key, so results for different target sizes are cached
        // under different keys.
        messageDigest.update("bitmaptransform.ScaleTransformation($width,$height)".toByteArray(Charsets.UTF_8))
    }
}
