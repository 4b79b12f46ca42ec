package feeditems

import items.ListItem

/**
 * The row heading the articles of one page title in an issue's text view (the section header
 * row, view type 24): the title and the index of the page it starts on.
 */
class HeaderItem(private val title: String?, val pageIndex: Int) : ListItem() {

    override fun getTitle(): String? = title

    override fun getItemId(): Long = ("header:$pageIndex:$title").hashCode().toLong()

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE = 24
    }
}
