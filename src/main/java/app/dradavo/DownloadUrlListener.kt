package app.dradavo

import android.sax.EndTextElementListener

/**
 * Collects a URL of the activation answer's <DownloadUrls> list for the PDF (flag 0x80) part of the download:
 * the URL joins the part's list, and the part joins the downloads the progress counts.
 */
class DownloadUrlListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        val part = downloader.layoutDownloader
        part.articles.add(body.trim())
        synchronized(downloader.downloaders) {
            if (!downloader.downloaders.contains(part)) {
                downloader.downloaders.add(part)
            }
        }
    }
}
