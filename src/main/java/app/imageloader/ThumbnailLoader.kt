/*
 * Loads a newspaper cover thumbnail into an OrderImageView off the main thread, checking isActive
 * before each costly step so a stopped task quits early. The constructor binds the view under the
 * query string from params. loadThumbnail tries a disk cache keyed by a hash of that query, then
 * downloads on a miss, and run posts the bitmap to the target.
 */
package app.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import app.catalog.ConfigKeys
import app.di.ServiceLocator
import app.store.UpdateItemAction
import app.store.UpdateItemCompletion
import app.store.UpdateItemErrorHandler
import app.ui2.StorageUtils
import files.FileUtils
import com.evsanor.android.view.OrderImageView
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference

class ThumbnailLoader(view: OrderImageView, val params: ThumbnailParams) : ImageTask() {

    init {
        // An empty weak reference leaves the target with no placeholder view.
        target.placeholderView = WeakReference<View>(null)
        target.bind(view, params.buildQueryString(), params.cacheable)
    }

    /**
     * Set only after a bitmap is posted; the finally block in run reads it to decide whether to
     * post the failure result.
     */
    var loaded = false

    override fun run() {

        if (!isActive()) {
            return
        }
        val p = params

        val newspaper = p.newspaper
        val issueDate = newspaper.issueDate


        // Without an issue date the task ends before the try, so nothing is posted, not even the
        // failure result.
        if (issueDate == null) {
            return
        }

        val t = target
        try {
            // Pause of about 100 ms: i grows by 5 per 5 ms sleep, so 20 sleeps, with an isActive
            // check after each.
            var i = 0
            while (i < 100) {
                Thread.sleep(5)

                if (!isActive()) {
                    return
                }
                i += 5
            }

            if (!isActive()) {
                return
            }

            val screenThumbnail = loadThumbnail()

            if (screenThumbnail != null) {
                if (!isActive()) {
                    return
                }

                if (isActive()) {
                    t.postBitmap(screenThumbnail, false)
                    loaded = true
                }
            }

        } catch (exc: InterruptedException) {
            timber.log.Timber.e(exc)
        } catch (e: Exception) {
            timber.log.Timber.Forest.e(e)
        } finally {
            // Only non-cacheable targets get postBitmap(null, true) when no bitmap was posted,
            // whether from an exception or a null result.
            if (!loaded && !p.cacheable && isActive()) {
                t.postBitmap(null, true)
            }
        }


    }

    @Suppress("RedundantNullableReturnType")
    fun loadThumbnail(): Bitmap? {
        if (!isActive()) {
            return null
        }

        val p = params


        var thumbnail: Bitmap? = null

        var inputStream: FileInputStream? = null

        val thumbnailUrl = p.buildQueryString()

        // The first character of the hash picks a subfolder under store_thumbnail, and the full
        // hash is the file name.
        val path = ImageLoaderManager.hashUrl(thumbnailUrl)
        val cacheDirPath = StorageUtils.getCacheSubdirectory("store_thumbnail" + "/" + path[0])

        val cacheFile = File(cacheDirPath, path)

        // A missing or empty file counts as a cache miss.
        if (!cacheFile.exists() || cacheFile.length() <= 0) {
        } else
            try {
                inputStream = FileInputStream(cacheFile)


                if (isActive()) {
                    // RGB_565 uses two bytes per pixel instead of four and drops alpha.
                    val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }

                    thumbnail = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
                }

            } catch (e: Exception) {
                timber.log.Timber.Forest.e(e)
            } finally {
                FileUtils.closeQuietly(inputStream)
            }

        if (!isActive()) {
            return null
        }

        // On a cache miss the download URL is the service's base URL plus the same query string;
        // no service or an empty base URL returns null.
        if (thumbnail == null) {
            var baseUrl: String? = null
            val service = p.getPreferredService()


            if (service != null) {
                val config = ConfigKeys.forService(service)
                baseUrl = config.baseUrl()
            }
            if (TextUtils.isEmpty(baseUrl)) {
                return null
            }

            if (!isActive()) {
                return null
            }

            val resultUrl = StringBuilder(baseUrl!!).append(p.buildQueryString()).toString()
            thumbnail = loadBitmap(service, cacheFile, resultUrl)
        }

        if (thumbnail != null) {

            if (!isActive()) {
                return null
            }

            val issue = p.newspaper

            val pages = issue.pageCount
            // When either value is zero or negative, the bitmap's width and height are written to
            // pageCount and downloadProgress, and the issue is saved through the catalog store on
            // a computation thread without waiting; errors go to UpdateItemErrorHandler.
            if (pages <= 0 || issue.downloadProgress <= 0) {

                issue.pageCount = thumbnail.width
                issue.downloadProgress = thumbnail.height

                val store = ServiceLocator.getInstance().getCatalogStore()
                io.reactivex.internal.operators.completable.CompletableFromAction(UpdateItemAction(store, issue))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(io.reactivex.internal.observers.CallbackCompletableObserver(UpdateItemErrorHandler(), UpdateItemCompletion()))

            }

            if (!isActive()) {
                return null
            }
        }

        return thumbnail
    }
}
