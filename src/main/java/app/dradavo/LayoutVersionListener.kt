package app.dradavo

import android.sax.EndTextElementListener

/**
 * The activation answer's <LayoutVersion>: the version of the layout, kept in the item's
 * pageCount (the database's layout_version column). A text that is no number leaves it.
 */
class LayoutVersionListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        body.trim().toIntOrNull()?.let { downloader.item.pageCount = it }
    }
}
