package app.catalog2

import java.util.concurrent.Callable

/** Runs one fetch of a catalog's custom categories, on the thread the caller subscribes on. */
class ArticleFetchFunction(@JvmField val source: ArticleCardViewBase) : Callable<List<ArticleCardViewBase.Item>> {
    override fun call(): List<ArticleCardViewBase.Item> = source.fetch()
}
