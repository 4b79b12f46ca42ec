package listitem

import blocks.TextItem

/** The row of a text block of the feed; it takes the whole width. */
class TextListItem(item: TextItem) : ListItem(item)
