package app.collection

import app.collections2.FeedAdapter
import listitem.ListItem
import preview.ArticlePreviewLayoutManager

/** The rows of the feed adapter, as the collection screen reads them. */
internal fun FeedAdapter.getItems(): List<ListItem> = items

/** Sets the layout manager the feed adapter lays its article previews out with. */
internal fun FeedAdapter.setContentResolver(resolver: ArticlePreviewLayoutManager) {
    contentResolver = resolver
}
