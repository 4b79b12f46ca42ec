/*
 * In run, reads a cached file named by hashing cacheKey in the "radio" cache directory. When the
 * file is missing, empty or fails to decode, it falls back to loadBitmap. The tag is checked
 * before and after, so a view rebound meanwhile is untouched. postExecute runs on the main handler
 * only after a bitmap is posted.
 */
package app.imageloader

import android.graphics.BitmapFactory
import android.widget.ImageView
import app.ui2.StorageUtils
import java.io.File
import app.threading.MainThread as MainHandler

internal class RadioThumbnailTask(view: ImageView?, val cacheKey: String?, val postExecute: Runnable) : ImageTask() {
    override fun run() {
        if (!target.isTagMatching()) return
        val cacheFileName = ImageLoaderManager.hashUrl(cacheKey)
        val cacheFile: File = File(StorageUtils.getCacheSubdirectory("radio"), cacheFileName)
        var bitmap = if (cacheFile.exists() && cacheFile.length() > 0) BitmapFactory.decodeFile(cacheFile.getAbsolutePath()) else null
        if (bitmap == null) {
            bitmap = loadBitmap(null, cacheFile, cacheKey)
        }
        if (target.isTagMatching() && bitmap != null) {
            target.postBitmap(bitmap, false)
            // The handler is initialised before use.
            MainHandler.init()
            MainHandler.handler.post(postExecute)
        }
    }

    init {
        target.bind(view, cacheKey, true)
    }
}
