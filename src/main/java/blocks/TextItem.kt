package blocks

import feeditems.TitleItem

/**
 * A text block of a feed (a note between the stories): its [text], whose id the feed removes it
 * by. It is shown as a titled row with the text's body.
 */
class TextItem(@JvmField val text: Text) : TitleItem(text.body) {

    /** The text of the block: its id in the feed and what it says. */
    class Text(@JvmField val id: String, @JvmField val body: String?)

    override fun getItemId(): Long = text.id.hashCode().toLong()
}
