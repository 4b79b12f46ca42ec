/*
 * Handles a bookmark change in a collection fragment. If the article no longer belongs to the
 * shown collection, it is removed from the adapter. Otherwise it is added at the top of both the
 * source's articles and the adapter's rows, unless it is already listed. The empty state is
 * refreshed in every case.
 */
package app.flow

import items.ArticleItem
import feed.SingleColumnCollection
import app.presenter.BookmarkChangedEvent
import device.DeviceInfo
import app.presenter.ListItem

class BookmarkEventLambda(private val owner: CollectionFragment) : (BookmarkChangedEvent) -> Unit {
    override fun invoke(event: BookmarkChangedEvent) {
        owner.recyclerView?.k0(0)
        (owner.adapter.feedSource as SingleColumnCollection).let {
            if (!owner.matchesCollections(it.collection, event.article.collections)) {
                owner.adapter.removeItem(event.article.id)
            } else {
                owner.adapter.let { adapter ->
                    event.article?.let { art ->
                        // Insert at the top only if the article is not listed yet
                        if (adapter.feedSource.articles.none { it.id == art.id }) {
                            adapter.feedSource.articles.add(0, art)
                            adapter.feedSource.removeLoadingItem()
                            // Tablets get a large list item and phones a standard one. Either way
                            // the row goes in at index 0, matching the article's position in the
                            // source list.
                            if (DeviceInfo.isTablet) {
                                adapter.items.add(0, ListItem.Large(ArticleItem(art)))
                            } else {
                                adapter.items.add(0, ListItem(ArticleItem(art)))
                            }
                            adapter.notifyItemInserted(0)
                        }
                    }
                }
            }
        }
        owner.refreshEmptyState()
    }
}
