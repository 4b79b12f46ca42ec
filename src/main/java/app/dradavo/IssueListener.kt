package app.dradavo

import android.sax.EndTextElementListener

/** The activation answer's <Issue>: the server's id of the activated issue, kept in contentId. */
class IssueListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        val id = body.trim()
        if (id.isNotEmpty()) downloader.item.contentId = id
    }
}
