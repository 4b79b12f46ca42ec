package app.dradavo

import android.sax.EndTextElementListener

/**
 * Collects a URL of the activation answer's <ThumbnailUrlsByHeight> list for the small pages (flag 0x800) part of the download:
 * the URL joins the part's list, and the part joins the downloads the progress counts.
 */
class ThumbnailHeightUrlListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        val part = downloader.bundleDownloader
        part.articles.add(body.trim())
        synchronized(downloader.downloaders) {
            if (!downloader.downloaders.contains(part)) {
                downloader.downloaders.add(part)
            }
        }
    }
}
