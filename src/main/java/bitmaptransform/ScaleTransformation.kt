package bitmaptransform

import android.graphics.Bitmap
import q8.h_2
import java.security.MessageDigest

internal class ScaleTransformation(
    private val width: Int,
    private val height: Int
) : h_2() {
    /**
     * Ignores outWidth and outHeight and always scales to the fixed width and height given here,
     * with filtering off.
     */
    override fun c(
        pool: k8.d_2,
        toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap = Bitmap.createScaledBitmap(toTransform, width, height, false)

    override fun a(messageDigest: MessageDigest) {
    }
}
