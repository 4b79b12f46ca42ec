package app.feed

import java.util.concurrent.ConcurrentHashMap

/**
 * Loads articles by id; its [articleCache] holds the articles it has, which stand in for an entry
 * of a later answer that cannot be parsed.
 */
class ArticlesLoader {
    val articleCache = ArticleCache()

    /** The loader's articles by id. */
    class ArticleCache {
        private val articles = ConcurrentHashMap<String, Any>()

        /** The article of [id], null when none is held. */
        fun find(id: String): Any? = articles[id]
    }
}
