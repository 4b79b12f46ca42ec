/*
 * An Rx consumer whose behaviour is chosen by kind. Kinds 0 and 1 pass the value to a one-argument
 * function held as target. Any other kind treats target as a library item downloader and the value
 * as image metadata. It then builds a cover job and a page job, each with one image URL sized at
 * 24 dp. Each job is placed in the downloader's atomic slot before it runs on the download queue,
 * and a slot that already holds a job keeps it.
 */
package app.publication

import app.catalog2.ImageMetadata
import app.downloading.DownloadJob
import io.reactivex.functions.Consumer
import app.dradavo.CoverCompletionListener
import app.dradavo.MyLibraryItemDownloader
import app.dradavo.PageCompletionListener
import app.ui2.ThreadPoolHelper
import device.DeviceInfo

class TaskConsumer(val kind: Int, val target: Any?) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                val typedFunction = target as ((Any?) -> Unit)
                typedFunction.invoke(t)
            }
            1 -> {
                val typedFunction = target as ((Any?) -> Unit)
                typedFunction.invoke(t)
            }
            else -> {
                val downloader = target as MyLibraryItemDownloader
                val metadata = t as ImageMetadata
                val coverURLs = mutableListOf(
                        ImageMetadata.ImageUrl.create(DeviceInfo.dpToPx(24), metadata.whiteImageId).resolve() as String
                )
                val coverTask = DownloadJob(10, coverURLs, downloader.item.coverFilePath(), downloader.item)
                val coverListener = CoverCompletionListener(downloader)
                // The listener is attached before the job can be queued, so the job already
                // carries it when it starts.
                coverTask.completionListener.set(coverListener)
                var isSuccess = false
                val taskAtomicRef = downloader.cidTask
                val queue: ThreadPoolHelper = downloader.downloadQueue
                // The compare-and-set is retried only while the slot reads empty. If another job
                // already occupies it, the loop ends without queuing this cover job, and execution
                // still continues to the page job.
                do {
                    isSuccess = taskAtomicRef.compareAndSet(null, coverTask)
                    if (isSuccess) {
                        queue.execute(coverTask)
                        break
                    }
                } while (taskAtomicRef.get() == null)

                val pageURLs = mutableListOf(
                        ImageMetadata.ImageUrl.create(DeviceInfo.dpToPx(24), metadata.colorImageId).resolve() as String
                )
                val pageTask = DownloadJob(10, pageURLs, downloader.item.pageFilePath(), downloader.item)
                val pageListener = PageCompletionListener(downloader)
                pageTask.completionListener.set(pageListener)
                val item = downloader.pageTask
                // Another page task is already registered: nothing to queue
                while (!item.compareAndSet(null, pageTask)) {
                    // Unlike the cover branch, an occupied page slot returns from accept entirely.
                    if (item.get() != null) {
                        return
                    }
                }

                // Reached only after this job has won the page slot.
                queue.execute(pageTask)
            }
        }
    }

}
