/*
 * Turns rows of the app database into catalog objects and back. Both query and getCategories go
 * through select, which loads every row of the filter's services through read and then narrows the
 * list in memory. While loading, read also links each supplement to its parent among the rows it
 * loaded. Category counts and the category filter both use categoryTree, which is rebuilt from the
 * categories table on each call, together with the link table. Every read gives an empty result
 * when the database manager has no database.
 */
package app.storage

import android.content.ContentValues
import android.database.Cursor
import app.catalog2.CategoryInfo
import app.di.ServiceLocator
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import io.reactivex.Single
import services.DefaultServices
import java.util.Date

/**
 * The catalog's local store: the publications and categories each service's catalog load wrote to
 * the app database (tables `newspapers`, `categories`, `newspapers_to_categories`; see
 * app.catalog2.CategoryTreeBuilder), read back as Publication and CategoryInfo objects. A query
 * reads the rows of the filter's services (the current one when it names none) and narrows them
 * by the filter's cids, parent, search text, content type, country, language and category.
 * Made once by the ServiceLocator, which sets it as CatalogFilters' category source.
 */
class LocalStore : LocalStoreContract {

    /**
     * Registering in the constructor means the most recently built instance is the one
     * CatalogFilters reads from.
     */
    init {
        CatalogFilters.source = this
    }

    override fun getPublication(service: Service?, cid: String?): Publication? {
        if (cid == null) {
            return null
        }
        // Without a service, the first row with that cid in rowid order wins, whichever service it
        // belongs to.
        return if (service == null) {
            read("cid=?", arrayOf(cid)).firstOrNull()
        }
        else {
            read("cid=? AND service_id=?", arrayOf(cid, service.id.toString())).firstOrNull()
        }
    }

    /**
     * fromCallable puts off the database read until subscription, on whatever scheduler the
     * subscriber picks.
     */
    override fun query(filter: NewspaperFilter): Single<List<Publication>> = Single.fromCallable { select(filter, true) }

    override fun getCategories(filter: NewspaperFilter, regions: Boolean, includeEmpty: Boolean): ArrayList<CategoryInfo> {
        val result = ArrayList<CategoryInfo>()
        // The catalog answer carries no regions, so the store holds none.
        if (regions) {
            return result
        }
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return result
        val ids = serviceIds(filter)
        val byName = categoryTree(ids)
        // Counts the filter's publications (in any category) under each category they are linked to
        // and under its parents.
        val unfiltered = filter.clone()
        unfiltered.category = null
        val cids = select(unfiltered, false).mapTo(HashSet()) { it.cid }
        // The pairs stop a publication being counted twice under a shared ancestor. For example, a
        // publication linked to both Football and its parent Sport adds 1 to Football and 1 to
        // Sport, not 2 to Sport.
        val counted = HashSet<Pair<String?, String?>>()
        database.query(
            "newspapers_to_categories", arrayOf("newspaper_cid", "category_name"),
            inServices(ids), null, null, null, null
        ).use {
            while (it.moveToNext()) {
                if (it.getString(0) in cids) {
                    var category = byName[it.getString(1)]
                    while (category != null) {
                        if (counted.add(it.getString(0) to category.name)) {
                            category.count++
                        }
                        category = category.parent
                    }
                }
            }
        }
        // byName keeps categoryTree's sort order, so the result lists categories by sort_order and
        // then display_name.
        byName.values.filterTo(result) { includeEmpty || it.count > 0 }
        return result
    }

    override fun save(newspaper: Publication) {
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return
        // Deleting first replaces any earlier row for the same cid and service, so saving twice
        // leaves one row. The version and preview columns are written only here, not by values().
        database.delete("newspapers", "cid=? AND service_id=?", arrayOf(newspaper.cid, newspaper.serviceId.toString()))
        val values = values(newspaper)
        values.put("expunge_version", newspaper.expungeVersion)
        values.put("layout_version", newspaper.layoutVersion)
        values.put("radio_disabled", if (newspaper.radioDisabled) 1 else 0)
        values.put("issue_version", newspaper.issueVersion)
        values.put("preview_width", newspaper.previewWidth)
        values.put("preview_height", newspaper.previewHeight)
        database.insert("newspapers", null, values)
    }

    /** The publications of the filter's services that match it, in its order and limit. */
    private fun select(filter: NewspaperFilter, limited: Boolean): List<Publication> {
        val ids = serviceIds(filter)
        var list = read(inServices(ids), null)
        // A server node asked for (queryValue, queryValues: an issue list's cids) narrows as cids do.
        (filter.cid ?: filter.queryValue)?.let { cid -> list = list.filter { it.cid == cid } }
        // An explicit cidList takes precedence, and queryValues is used only when cidList is
        // empty.
        val cidList = filter.cidList.ifEmpty { filter.queryValues }
        if (cidList.isNotEmpty()) {
            list = list.filter { it.cid in cidList }
        }
        if (filter.type == NewspaperFilter.Mode.Favorites) {
            // The reader's favourites: the titles followed (CacheStore's copy of them).
            val favourites = app.catalog.CacheStore.favoriteCids()
            list = list.filter { it.cid in favourites }
        }
        filter.parentCid?.let { parent -> list = list.filter { it.parentCid == parent } }
        // A blank query is skipped. Otherwise the trimmed text is matched case-insensitively, and
        // a publication without a title never matches.
        filter.query?.takeIf { it.isNotBlank() }?.let { text ->
            list = list.filter { it.title?.contains(text.trim(), ignoreCase = true) == true }
        }
        filter.contentType?.let { type -> list = list.filter { it.type == type } }
        filter.country?.let { country -> list = list.filter { country.getIsoCode().equals(it.country, ignoreCase = true) } }
        filter.language?.let { language -> list = list.filter { language.iso.equals(it.language, ignoreCase = true) } }
        filter.category?.let { category ->
            // A category holds the publications linked to it or to any category below it.
            val names = categoryTree(ids).values.filter { linked ->
                generateSequence(linked) { it.parent }.any { it.name == category.name }
            }.mapTo(HashSet()) { it.name }
            val cids = linkedCids(ids, names)
            list = list.filter { it.cid in cids }
        }
        list = when (filter.sort) {
            // A missing title sorts as an empty string, so it comes first. A missing date counts
            // as 0 and sorts last among newest-first dates.
            NewspaperFilter.SortMode.Title -> list.sortedBy { it.title?.lowercase() ?: "" }
            NewspaperFilter.SortMode.Date -> list.sortedByDescending { it.latestDate?.time ?: 0L }
            else -> list
        }
        // For example, a limit of 10 with 25 matches keeps the first 10 after sorting. A limit of
        // 0 or less keeps all of them.
        if (limited && filter.limit > 0 && list.size > filter.limit) {
            list = list.subList(0, filter.limit)
        }
        return list
    }

    /** The services a filter reads: its own, else the current one, else every stored service. */
    private fun serviceIds(filter: NewspaperFilter): List<Long> {
        // With no filter services and no current service the list is empty, and inServices then
        // gives no selection, so every stored row is read.
        val services = filter.services.ifEmpty { listOfNotNull(DefaultServices.current()) }
        return services.map { it.id }
    }

    /**
     * Ids are numbers, so they go straight into the clause, for example "service_id IN (1,2)". A
     * null result means the query has no WHERE clause.
     */
    private fun inServices(ids: List<Long>): String? =
        if (ids.isEmpty()) null else ids.joinToString(",", "service_id IN (", ")")

    /** The stored categories of the services by name, each with its parent. */
    private fun categoryTree(ids: List<Long>): LinkedHashMap<String, CategoryInfo> {
        val byName = LinkedHashMap<String, CategoryInfo>()
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return byName
        val parents = HashMap<String, String>()
        database.query(
            "categories", arrayOf("name", "display_name", "slug", "category_id", "sort_order", "parent_name"),
            inServices(ids), null, null, null, "sort_order, display_name"
        ).use {
            while (it.moveToNext()) {
                val category = CategoryInfo(it.getString(3), it.getString(0))
                category.displayName = it.getString(1)
                category.slug = it.getString(2)
                category.order = it.getInt(4)
                // A name stored by more than one service keeps the last row read.
                byName[category.name] = category
                it.getString(5)?.let { parent -> parents[category.name] = parent }
            }
        }
        // Parents are resolved only after all rows are read, because a parent may sort after its
        // child. A parent name with no row leaves parent null, making the child a top-level
        // category.
        for ((name, parent) in parents) {
            byName[name]?.parent = byName[parent]
        }
        return byName
    }

    private fun linkedCids(ids: List<Long>, names: Set<String>): Set<String> {
        val cids = HashSet<String>()
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return cids
        database.query("newspapers_to_categories", arrayOf("newspaper_cid", "category_name"), inServices(ids), null, null, null, null).use {
            while (it.moveToNext()) {
                if (it.getString(1) in names) {
                    cids.add(it.getString(0))
                }
            }
        }
        return cids
    }

    private fun read(selection: String?, args: Array<String>?): List<Publication> {
        val list = ArrayList<Publication>()
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return list
        // Ordering by rowid returns publications in the order they were inserted.
        database.query("newspapers", null, selection, args, null, null, "rowid").use {
            while (it.moveToNext()) {
                list.add(publication(it))
            }
        }
        // With duplicate cids across services, associateBy keeps the last row, so supplements
        // attach to that one.
        val byCid = list.associateBy { it.cid }
        for (publication in list) {
            // Parents are looked up only among the rows just read, so a parent outside the
            // filter's services is not linked. The identity check stops a row that names itself as
            // parent from becoming its own supplement.
            byCid[publication.parentCid]?.takeIf { it !== publication }?.let { parent ->
                publication.parent = parent
                parent.getSupplements().add(publication)
                parent.supplementCount++
            }
        }
        return list
    }

    private fun publication(cursor: Cursor): Publication {
        // Both helpers treat a missing column or a NULL value as absent: text gives null and
        // number gives 0.
        fun text(column: String): String? = cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }?.let { cursor.getString(it) }
        fun number(column: String): Long = cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }?.let { cursor.getLong(it) } ?: 0L
        val publication = Publication()
        publication.cid = text("cid")
        publication.serviceId = number("service_id")
        publication.title = text("title")
        publication.type = Publication.ContentType.parse(text("type"))
        publication.parentCid = text("parent_cid")
        publication.country = text("country")
        publication.language = text("language")
        publication.schedule = text("schedule")
        publication.description = text("description")
        publication.free = number("free") != 0L
        // text() only tests whether the date is present. The stored value is read as epoch
        // milliseconds through number().
        publication.latestDate = text("date_latest")?.let { Date(number("date_latest")) }
        publication.activationDate = text("date_activated")?.let { Date(number("date_activated")) }
        publication.expungeVersion = text("expunge_version") ?: ""
        publication.layoutVersion = number("layout_version").toInt()
        publication.radioDisabled = number("radio_disabled") != 0L
        publication.issueVersion = number("issue_version").toInt()
        publication.previewWidth = number("preview_width").toInt()
        publication.previewHeight = number("preview_height").toInt()
        return publication
    }

    /**
     * The shared columns go here so that both the catalog load and save write the same base row.
     */
    companion object {
        /** The row of a publication as the catalog load writes it. */
        @JvmStatic
        fun values(publication: Publication): ContentValues {
            val values = ContentValues()
            values.put("cid", publication.cid)
            values.put("service_id", publication.serviceId)
            values.put("title", publication.title)
            values.put("type", publication.type?.name)
            values.put("parent_cid", publication.parentCid)
            values.put("country", publication.country)
            values.put("language", publication.language)
            values.put("schedule", publication.schedule)
            values.put("description", publication.description)
            values.put("free", if (publication.free) 1 else 0)
            // A null date leaves the column out, so it stays NULL and publication() reads it back
            // as null.
            publication.latestDate?.let { values.put("date_latest", it.time) }
            publication.activationDate?.let { values.put("date_activated", it.time) }
            return values
        }
    }
}
