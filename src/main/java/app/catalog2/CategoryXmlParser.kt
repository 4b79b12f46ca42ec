/*
 * Walks a category XML tree depth first and fills a map of CategoryInfo keyed by each node's name
 * attribute, linking each entry to its parent.
 */
package app.catalog2

import com.evsanor.android.core.Service
import parsing.DateFormats
import xml.XmlNode
import java.util.HashMap

class CategoryXmlParser(@JvmField val catalog: CatalogManager) {

    @JvmField
    val service: Service = catalog.service

    fun parseCategoryTree(categoryMap: HashMap<String, CategoryInfo>, node: XmlNode, parent: CategoryInfo?) {
        for (n in node.children) {
            val key = n.getAttribute("name")

            val category: CategoryInfo
            // A name seen before reuses the same object and overwrites its fields and parent, so
            // with duplicates the last occurrence wins. A missing display-name or slug falls back
            // to name, a missing id keeps the old one, and order defaults to 0.
            if (categoryMap.containsKey(key)) {
                category = categoryMap[key]!!
                category.name = DateFormats.optGetValue(n, "name", null)
                category.displayName = DateFormats.optGetValue(n, "display-name", category.name)
                category.slug = DateFormats.optGetValue(n, "slug", category.name)
                category.id = DateFormats.optGetValue(n, "id", category.id)
                category.order = DateFormats.optGetValue(n, "order", "0").toInt()
                category.parent = parent
            }
            else {
                category = CategoryInfo.Factory.create(service.id, n)
                category.parent = parent
                categoryMap[key] = category
            }
            parseCategoryTree(categoryMap, n, category)
        }
    }
}
