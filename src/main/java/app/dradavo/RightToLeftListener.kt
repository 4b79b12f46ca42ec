package app.dradavo

import android.sax.EndTextElementListener

/**
 * The activation answer's <DocumentInfo><IsRightToLeft>: a right-to-left issue is kept in the
 * item's isHidden, which the reader reads as right-to-left (a document item gives it from its
 * "RTL" direction).
 */
class RightToLeftListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        downloader.item.isHidden = body.trim().equals("true", ignoreCase = true)
    }
}
