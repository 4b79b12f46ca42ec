package resources

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Keeps the app's remote resource index (the JSON at [url], R.string.config_resources_url) in a
 * local file. [download] fetches it when it is older than a day (or always when forced); [refresh]
 * does that in the background. An empty url means the app has no remote resources: nothing is
 * fetched.
 */
class ResourceUrlDownloader(
    context: Context,
    private val client: OkHttpClient,
    private val url: String,
) {
    private val file = File(context.filesDir, "resources.json")

    /** Fetches the index if [force] or the stored copy is a day old; throws IOException on failure. */
    @Throws(IOException::class)
    fun download(force: Boolean) {
        if (url.isBlank()) return
        if (!force && file.exists() && System.currentTimeMillis() - file.lastModified() < MAX_AGE) return
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("resources: HTTP ${response.code}")
            val body = response.body?.string() ?: throw IOException("resources: empty body")
            val tmp = File(file.path + ".tmp")
            tmp.writeText(body)
            if (!tmp.renameTo(file)) throw IOException("resources: cannot write $file")
        }
    }

    /** Brings a stale stored index up to date on a background thread; failures are only logged. */
    fun refresh() {
        Thread {
            try {
                download(false)
            } catch (e: IOException) {
                Timber.w(e)
            }
        }.start()
    }

    companion object {
        private const val MAX_AGE = 24 * 60 * 60 * 1000L
    }
}
