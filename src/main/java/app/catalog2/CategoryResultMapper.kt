package app.catalog2

import io.reactivex.functions.Function

/** Maps the items of a custom-category fetch to category nodes with its collector (kind 0). */
class CategoryResultMapper(@JvmField val kind: Int, @JvmField val collector: CategoryCollector) :
    Function<List<ArticleCardViewBase.Item>, List<CategoryInfo>> {
    override fun apply(items: List<ArticleCardViewBase.Item>): List<CategoryInfo> = collector(items)
}
