package app.dradavo

import android.sax.EndTextElementListener

/**
 * The activation answer's <EncryptionType>: how the files are encrypted, kept in the
 * item's viewMode (the database's enc_type column). A text that is no number leaves it.
 */
class EncryptionTypeListener(val downloader: MyLibraryItemDownloader) : EndTextElementListener {

    override fun end(body: String) {
        body.trim().toIntOrNull()?.let { downloader.item.viewMode = it }
    }
}
