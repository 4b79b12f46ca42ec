package app.dradavo

import android.sax.EndTextElementListener
import app.ui2.MutableRef
import parsing.DateFormats

/**
 * The activation answer's <ExpirationTime> ("HH:mm:ss", UTC): with the day ExpirationDateListener
 * kept in [ref], the item's licence ends at that time. Without a day, or with an unreadable
 * time, the expiry stays as it is.
 */
class ExpirationTimeListener(val downloader: MyLibraryItemDownloader, val ref: MutableRef<Any?>) : EndTextElementListener {

    override fun end(body: String) {
        val day = ref.value as String? ?: return
        val time = body.trim()
        val date = DateFormats.parseDate(day + "T" + (if (time.length > 8) time.substring(0, 8) else time)) ?: return
        downloader.item.expiryDate = date
    }
}
