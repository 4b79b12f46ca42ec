package app.collections

import app.ui2.DatabaseHelper

/**
 * Loads the articles stored for one collection (the app database's articles table, one JSON text
 * per article under its collection_id); ItemLoader reads them for it.
 */
class FeedLoader(
    @JvmField val articleDatabase: ArticleDatabase,
    @JvmField val collectionId: String,
) {
    /** The app database that holds the stored articles. */
    class ArticleDatabase(@JvmField val helper: DatabaseHelper)
}
