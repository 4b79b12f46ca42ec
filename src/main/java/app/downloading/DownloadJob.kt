package app.downloading

import app.dradavo.MyLibraryItem
import app.ui2.ThreadPoolHelper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicReference

/**
 * Downloads one file of a library item (its pages, layout, PDF, thumbnail, cover …) into [file].
 * [urls] are the places the file can be fetched from, tried in order until one answers; the file
 * is written beside its target first and moved in place only when it is complete. The download
 * queue runs jobs by [priority], the highest first (10: covers and the layout, 1: the PDF): its
 * PriorityBlockingQueue compares the jobs waiting for a thread. Progress and the end (with success
 * or not) go to the listeners set on the job. A cancelled job stops between reads and reports no
 * success.
 */
class DownloadJob(
    @JvmField val priority: Int,
    @JvmField var urls: MutableList<out Any>?,
    @JvmField val file: File,
    @JvmField val item: MyLibraryItem
) : ThreadPoolHelper.CancellableRunnable(), Comparable<DownloadJob> {

    override fun compareTo(other: DownloadJob): Int = other.priority.compareTo(priority)

    /** Bytes received so far of the file and its full size (0 while unknown). */
    interface ProgressListener {
        fun onProgress(job: DownloadJob, bytesReceived: Long, bytesTotal: Long)
    }

    /** The job ended: success is true when the file is in place. */
    interface CompletionListener {
        fun onComplete(job: DownloadJob, success: Boolean)
    }

    @JvmField val progressListener = AtomicReference<ProgressListener?>()
    @JvmField val completionListener = AtomicReference<CompletionListener?>()

    override fun run() {
        var success = false
        for (url in urls.orEmpty()) {
            if (cancelled.get()) {
                break
            }
            try {
                download(url.toString())
                success = true
                break
            } catch (e: IOException) {
                timber.log.Timber.tag("DownloadJob").w(e, "%s", url)
            }
        }
        success = success && !cancelled.get()
        synchronized(DownloadJob::class.java) { count = if (success) 0 else count + 1 }
        completionListener.get()?.onComplete(this, success)
    }

    private fun download(url: String) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        try {
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode}")
            }
            val total = connection.contentLengthLong.coerceAtLeast(0L)
            file.parentFile?.mkdirs()
            val partial = File(file.path + ".part")
            var received = 0L
            connection.inputStream.use { input ->
                partial.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        if (cancelled.get()) {
                            throw IOException("cancelled")
                        }
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                        received += read
                        progressListener.get()?.onProgress(this, received, total)
                    }
                }
            }
            if (file.exists() && !file.delete() || !partial.renameTo(file)) {
                partial.delete()
                throw IOException("Cannot move the download to $file")
            }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MS = 30_000

        /** Jobs that failed one after the other; a job that succeeds or a fresh start sets it back to 0. */
        @JvmField
        var count = 0
    }
}
