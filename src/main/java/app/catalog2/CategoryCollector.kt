package app.catalog2

import java.util.LinkedList

/**
 * Turns the items of a custom-category fetch into category nodes under [parent]: one node per
 * category name (in [byName], in first-seen order in [order]) counting its titles, the cids of
 * each category in [cidsByCategory] and the custom categories of each cid in [categoriesByCid].
 * An item whose category names no title, or repeats a cid already listed there, adds nothing.
 */
class CategoryCollector(
    @JvmField val byName: HashMap<String, CategoryInfo>,
    @JvmField val cidsByCategory: HashMap<String, ArrayList<String>>,
    @JvmField val source: ArticleCardViewBase,
    @JvmField val order: LinkedList<CategoryInfo>,
    @JvmField val parent: CategoryInfo,
    @JvmField val categoriesByCid: HashMap<String, ArrayList<String>>
) : (List<ArticleCardViewBase.Item>) -> List<CategoryInfo> {

    override fun invoke(items: List<ArticleCardViewBase.Item>): List<CategoryInfo> {
        for (item in items) {
            if (item.key.isEmpty() || item.value.isEmpty()) {
                continue
            }
            val cids = cidsByCategory.getOrPut(item.value) { ArrayList() }
            if (cids.contains(item.key)) {
                continue
            }
            cids.add(item.key)
            categoriesByCid.getOrPut(item.key) { ArrayList() }.add(item.value)
            val node = byName.getOrPut(item.value) {
                val created = CategoryInfo(null, item.value)
                created.parent = parent
                created.order = order.size
                order.add(created)
                created
            }
            node.count++
        }
        parent.count = categoriesByCid.size
        return ArrayList(order)
    }
}
