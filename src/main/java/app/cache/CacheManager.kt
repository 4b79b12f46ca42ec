package app.cache

import android.content.Context
import java.io.File

/**
 * The app's cache on the device: the context's cache folder, which the start-up's clean-up task
 * empties of old files.
 */
class CacheManager(context: Context) {
    val cacheDir: File = context.applicationContext?.cacheDir ?: context.cacheDir
}
