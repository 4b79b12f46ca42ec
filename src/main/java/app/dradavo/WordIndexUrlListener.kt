package app.dradavo

import android.sax.EndTextElementListener

/**
 * Collects a URL of the activation answer's <WordIndexUrls> list for the word index (flag 0x200) part of the download:
 * the URL joins the part's list, and the part joins the downloads the progress counts.
 */
class WordIndexUrlListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        val part = downloader.indexDownloader
        part.articles.add(body.trim())
        synchronized(downloader.downloaders) {
            if (!downloader.downloaders.contains(part)) {
                downloader.downloaders.add(part)
            }
        }
    }
}
