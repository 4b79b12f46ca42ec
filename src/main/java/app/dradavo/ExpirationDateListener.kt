package app.dradavo

import android.sax.EndTextElementListener
import app.ui2.MutableRef
import parsing.DateFormats

/**
 * The activation answer's <ExpirationDate>: the item's licence ends on that day (UTC). The date
 * text stays in [ref] for ExpirationTimeListener, which adds the time of day.
 */
class ExpirationDateListener(val downloader: MyLibraryItemDownloader, val ref: MutableRef<Any?>) : EndTextElementListener {

    override fun end(body: String) {
        val text = body.trim()
        val date = DateFormats.parseDatePart(10, 1, text) ?: return
        ref.value = if (text.length > 10) text.substring(0, 10) else text
        downloader.item.expiryDate = date
    }
}
