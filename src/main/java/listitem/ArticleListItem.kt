package listitem

import items.ArticleItem

/**
 * The row of one article card. [layoutType] is the card's view type: the article's own type
 * unless the feed picked another card for it (e.g. 101, the anchor card under a section title).
 * A plain card takes half the grid until the feed widens it.
 */
class ArticleListItem(item: ArticleItem) : ListItem(item) {

    var layoutType: Int = item.getType()

    init {
        setSpan(1)
    }

    override val viewType: Int
        get() = layoutType
}
