package events

import model.Article

/**
 * Posted on the event bus when an article's saved state changed (bookmarked, added to or removed
 * from collections), so the lists showing it refresh its row. A null [article] asks for every row.
 */
class ArticleChangedEvent(val article: Article?)
