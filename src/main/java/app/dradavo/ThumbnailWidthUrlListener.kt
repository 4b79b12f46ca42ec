package app.dradavo

import android.sax.EndTextElementListener

/**
 * Collects a URL of the activation answer's <ThumbnailUrlsByWidth> list for the pages (flag 0x10) part of the download:
 * the URL joins the part's list, and the part joins the downloads the progress counts.
 */
class ThumbnailWidthUrlListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        val part = downloader.pagesDownloader
        part.articles.add(body.trim())
        synchronized(downloader.downloaders) {
            if (!downloader.downloaders.contains(part)) {
                downloader.downloaders.add(part)
            }
        }
    }
}
