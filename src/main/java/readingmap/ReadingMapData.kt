package readingmap

/**
 * What the reader tracks of one reading session of an issue or document: [id] (the issue id, or
 * the document's URI) and the page areas that were on screen.
 */
class ReadingMapData(@JvmField val id: String?, @JvmField val isDocument: Boolean) {

    /** One shown page area: the page and the part of it on screen, in page fractions (0..1). */
    class Entry(
        @JvmField val pageNumber: Int,
        @JvmField val left: Float,
        @JvmField val top: Float,
        @JvmField val right: Float,
        @JvmField val bottom: Float,
    )

    @JvmField val entries: ArrayList<Entry> = ArrayList()
}
