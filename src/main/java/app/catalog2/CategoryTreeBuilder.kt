/*
 * The category tree is read first, then each newspaper element becomes a Publication counted in
 * its country and categories, then supplements are linked to their parents, and last the results
 * are written to the database before the list is emitted. All of this state lives in the maps and
 * lists handed to the constructor, and apply fills them in place. The save step runs inside apply,
 * so the Single carries the list only after the write has finished or failed.
 */
package app.catalog2

import android.content.ContentValues
import app.di.ServiceLocator
import com.evsanor.android.core.catalog.Publication
import app.storage.LocalStore
import dao.CategoryLinkDao
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import timber.log.Timber
import xml.XmlNode
import java.util.LinkedList

/**
 * Builds a service's catalog from its get-catalog answer (see functions.CategoryLoader): the
 * category tree into [categories] (by name), the countries into [countries] (by code), and one
 * Publication per newspaper element into [publications] (by cid in [byCid]), each counted in its
 * categories and country. Supplements (a parent-cid of another title) are attached to their
 * parent's supplements; [pending] holds them until every title is read. The newspapers and their
 * category links replace the service's rows in the database (read back by app.storage.LocalStore), and the list of titles is passed on.
 */
class CategoryTreeBuilder(
    @JvmField val parser: CategoryXmlParser,
    @JvmField val categories: HashMap<String, CategoryInfo>,
    @JvmField val countries: HashMap<String, Country>,
    @JvmField val publications: ArrayList<Publication>,
    @JvmField val byCid: HashMap<String, Publication>,
    @JvmField val categoryNames: HashMap<String, List<String>>,
    @JvmField val pending: LinkedList<Publication>
) : Function<XmlNode, SingleSource<List<Publication>>> {

    override fun apply(tree: XmlNode): SingleSource<List<Publication>> {
        val serviceId = parser.service.id
        // The categories must be in the map before the newspapers are read, or the counts below
        // would find no node to add to.
        tree.child("categories")?.let { parser.parseCategoryTree(categories, it, null) }

        for (node in tree.child("newspapers")?.children ?: emptyList<XmlNode>()) {
            val cid = node.getAttribute("cid")
            if (cid.isEmpty()) {
                continue
            }
            val publication = Publication()
            publication.serviceId = serviceId
            publication.cid = cid
            publication.title = node.getAttribute("title")
            publication.type = Publication.ContentType.parse(node.getAttribute("type"))
            // Empty attributes become null, so later checks such as the country lookup only need
            // to test for null.
            publication.parentCid = node.getAttribute("parent-cid").ifEmpty { null }
            publication.country = node.getAttribute("country").ifEmpty { null }
            publication.language = node.getAttribute("language").ifEmpty { null }
            publication.schedule = node.getAttribute("schedule").ifEmpty { null }
            publication.description = node.getAttribute("description").ifEmpty { null }
            publication.free = "true".equals(node.getAttribute("free"), ignoreCase = true)
            publications.add(publication)
            byCid[cid] = publication

            // A code not yet known gets a Country named by the code itself. The map is keyed by
            // the attribute as given, while Country lower-cases its own code.
            publication.country?.let { code ->
                countries.getOrPut(code) { Country(code, code) }.count++
            }
            // For example, "news, sport,, " gives ["news", "sport"]. Names with no node in the
            // tree are stored but not counted.
            val names = node.getAttribute("category").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            categoryNames[cid] = names
            for (name in names) {
                categories[name]?.let { it.count++ }
            }
            // Supplements wait until every newspaper is in byCid, so a parent listed after its
            // supplement is still found.
            if (publication.hasDistinctParent()) {
                pending.add(publication)
            }
        }

        while (pending.isNotEmpty()) {
            val supplement = pending.removeFirst()
            // A supplement whose parent cid matches no title is dropped from pending and stays
            // unattached, but it remains in the emitted list.
            val parent = byCid[supplement.parentCid] ?: continue
            supplement.parent = parent
            parent.getSupplements().add(supplement)
            parent.supplementCount++
        }

        // A failed save is only logged, so the list is emitted either way.
        save(serviceId)
        return Single.just<List<Publication>>(publications)
    }

    private fun save(serviceId: Long) {
        // With no database open, nothing is stored and the old rows stay.
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return
        try {
            database.beginTransaction()
            try {
                // The deletes and the inserts share one transaction. If any step throws,
                // endTransaction runs without setTransactionSuccessful, and the old rows come
                // back.
                database.delete("newspapers", "service_id=?", arrayOf(serviceId.toString()))
                database.delete("categories", "service_id=?", arrayOf(serviceId.toString()))
                CategoryLinkDao.deleteByServiceId(serviceId, database)
                // A single ContentValues is reused across inserts and cleared each time, so no
                // field leaks from one category to the next.
                val values = ContentValues()
                for (category in categories.values) {
                    values.clear()
                    values.put("service_id", serviceId)
                    values.put("name", category.name)
                    values.put("display_name", category.displayName)
                    values.put("slug", category.slug)
                    values.put("category_id", category.id)
                    values.put("sort_order", category.order)
                    // Top-level nodes store a null parent name.
                    values.put("parent_name", category.parent?.name)
                    database.insert("categories", null, values)
                }
                for (publication in publications) {
                    database.insert("newspapers", null, LocalStore.values(publication))
                    // A link is written for every listed name, even one that has no category row.
                    for (name in categoryNames[publication.cid] ?: emptyList()) {
                        CategoryLinkDao.insert(serviceId, publication.cid, name, database)
                    }
                }
                database.setTransactionSuccessful()
            }
            finally {
                database.endTransaction()
            }
        }
        catch (e: Exception) {
            Timber.e(e)
        }
    }
}
