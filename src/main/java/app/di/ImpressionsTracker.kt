package app.di

import model.Article

/**
 * Article impressions in the feeds: an article card laid out on screen counts once per run (the
 * ids seen are kept); each first impression goes to the log with the article's stats id.
 */
class ImpressionsTracker {

    private val seen = HashSet<String>()

    fun track(article: Article) {
        val id = article.getArticleId() ?: return
        val first = synchronized(seen) { seen.add(id) }
        if (first) {
            timber.log.Timber.d("Impression of article %s (stats %s, %s)", id, article.statsId, article.statsSource)
        }
    }
}
