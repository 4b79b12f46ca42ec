package feed.items

/**
 * The marker row a paged feed adds after its last page: the page that came back empty.
 */
class FeedEndItem
