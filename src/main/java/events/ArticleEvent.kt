package events

import model.Article

/** An article was acted on (posted on the app's bus by the reader). */
class ArticleEvent(@JvmField val article: Article)
