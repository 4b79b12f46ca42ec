package app.downloadevents

import app.dradavo.MyLibraryItem

/**
 * Posted while a library item downloads, each time a part of it is done or the download stops.
 *
 * [item] is the library item the event is about; listeners compare it with the item they show.
 *
 * [status] is the status flag of the part just done (4 thumbnail, 8 layout, 0x10 pages, 0x80 PDF,
 * 0x800 small pages), or -1 when the event is about the item as a whole: its download ended,
 * whether or not it is ready. [error] is what made the part fail, null when it did not.
 */
class DownloadEvent2(
    @JvmField val item: MyLibraryItem,
    @JvmField val status: Int,
    @JvmField val error: Throwable?,
) {
    /** The same as [status]. */
    val state: Int
        get() = status
}
