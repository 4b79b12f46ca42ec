package data

import com.google.gson.JsonObject
import feedparser.ArticleParser
import items.ListItem

/**
 * Makes the feed row of one JSON item (feed.ItemParser): the feed's own parse (ArticleParser) of
 * an article entry; an entry that makes no row gives null.
 */
class ListItemFactory {
    companion object {
        @JvmStatic
        fun create(item: JsonObject, withText: Boolean): ListItem? = ArticleParser().parse(item, withText) as? ListItem
    }
}
