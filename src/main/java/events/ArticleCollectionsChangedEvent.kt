package events

/**
 * Posted on the event bus when the collections an article is saved in have changed (the article
 * was removed from its collections), so views showing it refresh.
 */
class ArticleCollectionsChangedEvent(@JvmField val articleId: String)
