package app.model

import model.Article

/**
 * The articles of a downloaded issue, keyed by the id of the page region each one sits in (the
 * key the article statistics of the server are sent under).
 */
class ArticleList(articles: Map<String, Article>) {

    private val byRegionId: Map<String, Article> = HashMap(articles)

    /** The article of the region [regionId], or null when no article of the issue has it. */
    fun findByRegionId(regionId: String?): Article? = byRegionId[regionId]
}
