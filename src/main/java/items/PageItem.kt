package items

/**
 * The header row of one page of an issue in the text view's feed: the page's [number] (the
 * feed's articles that follow it, up to the next header, are on that page) and its [title].
 * It is laid out as a plain section header (type 12), which the text view counts as no content.
 */
class PageItem(val number: Int, private val title: String?) : ListItem() {

    /** The page's number, under the name the toolbar's position reads it by. */
    val pageNumber: Int
        get() = number

    override fun getTitle(): String? = title

    override fun getItemId(): Long = TYPE.toLong() shl 32 or number.toLong()

    override fun getType(): Int = TYPE

    private companion object {
        const val TYPE = 12
    }
}
