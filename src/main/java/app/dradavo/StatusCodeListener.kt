package app.dradavo

import android.sax.EndTextElementListener

/**
 * The activation answer's <StatusCode>: 0 when the server activated the issue. Any other code is
 * logged with the item; the download goes on with what the answer holds.
 */
class StatusCodeListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        val code = body.trim()
        if (code.isNotEmpty() && code != "0") {
            timber.log.Timber.tag("MyLibraryItemDownloader").w("activation status %s for %s", code, downloader.item)
        }
    }
}
