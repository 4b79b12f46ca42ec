package app.dradavo

import android.sax.EndTextElementListener

/**
 * The activation answer's <Certificate>: the licence certificate, kept in the item's
 * lastSyncVersion (the database's certificate column).
 */
class CertificateListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        downloader.item.lastSyncVersion = body.trim()
    }
}
