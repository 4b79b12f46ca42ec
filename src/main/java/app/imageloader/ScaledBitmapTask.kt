/*
 * Loads a bitmap by resource id through ArticleAnalytics and posts it scaled to width, keeping the
 * aspect ratio. Nothing is posted if loading fails or width is not positive.
 */
package app.imageloader

import analytics.ArticleAnalytics
import android.graphics.Bitmap
import com.evsanor.android.view.TouchImageView

internal class ScaledBitmapTask(view: TouchImageView?, val resourceId: String, val width: Int) : ImageTask() {
    override fun run() {
        val bitmap = ArticleAnalytics.loadBitmap(resourceId) ?: return
        if (width > 0) {
            // Example: width 200 on a 400×600 bitmap gives scale 0.5 and height 300.
            val scale = 1f * width / bitmap.width
            val height = (bitmap.height * scale).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height,  /*filter*/true)
            target.postBitmap(scaledBitmap, false)
        }
    }

    init {
        target.bind(view, resourceId, false)
    }
}
