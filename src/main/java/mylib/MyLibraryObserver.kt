package mylib

import android.app.Activity
import app.dradavo.MyLibraryItem
import app.mylibrary.ItemSnapshot
import progress.DownloadProgressListener

/**
 * Follows the download progress of one My Library entry for an open screen: the item's progress
 * reaches [DownloadProgressListener.onProgressChanged] on the screen's main thread until
 * [dispose].
 */
class MyLibraryObserver(private val activity: Activity) {

    private var item: MyLibraryItem? = null
    private var listener: DownloadProgressListener? = null

    fun observe(entry: ItemSnapshot?, progressListener: DownloadProgressListener) {
        dispose()
        val observed = entry?.item ?: return
        item = observed
        listener = progressListener
        observed.setProgressListener(object : MyLibraryItem.ProgressListener {
            override fun onProgressChanged(value: Int) {
                val current = listener ?: return
                activity.runOnUiThread {
                    if (listener === current) current.onProgressChanged()
                }
            }
        })
    }

    fun dispose() {
        val observed = item
        if (observed != null) {
            observed.clearProgressListener()
        }
        item = null
        listener = null
    }
}
