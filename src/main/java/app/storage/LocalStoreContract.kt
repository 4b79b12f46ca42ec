package app.storage

import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.di.ServiceLocator
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import io.reactivex.Single

/**
 * The local store of the catalog: the publications of each service kept in the app database
 * (table `newspapers`, filled by the catalog's refresh), looked up by content id or queried with
 * a [NewspaperFilter]. ServiceLocator hands it out as `localStore` / `tService`; the order flow,
 * the share controller and the catalog screens read from it.
 *
 * A null service means any service. The lookups by cid return null when the store has no such
 * publication; the queries run when subscribed to (callers choose the scheduler).
 */
interface LocalStoreContract : CatalogFilters.CategorySource {

    /** The services the stored publications belong to (the rows' service_id), found by id. */
    val services: ServiceManager get() = ServiceLocator.getInstance().serviceManager

    /** The stored publication [cid] of [service] (any service when null), or null. */
    fun getPublication(service: Service?, cid: String?): Publication?

    /** The same lookup under the name the catalog and sort screens use. */
    fun findPublication(service: Service?, cid: String?): Publication? = getPublication(service, cid)

    /** The same lookup under the name the favourite button uses. */
    fun findNewspaper(service: Service?, cid: String?): Publication? = getPublication(service, cid)

    /** The same lookup under the name the order screen uses. */
    fun getNewspaper(service: Service?, cid: String?): Publication? = getPublication(service, cid)

    /** The lookup by cid as a Single; it fails with NoSuchElementException when nothing is stored. */
    fun findByCid(cid: String?): Single<Publication> =
        Single.fromCallable { getPublication(null, cid) ?: throw NoSuchElementException("No publication $cid") }

    /** The stored publications that match [filter], in the filter's order and limit. */
    fun query(filter: NewspaperFilter): Single<List<Publication>>

    /** The same query under the names the catalog screens use. */
    fun getNewspapers(filter: NewspaperFilter): Single<List<Publication>> = query(filter)

    fun catalogQuery(filter: NewspaperFilter): Single<List<Publication>> = query(filter)

    fun fetchPublications(filter: NewspaperFilter): Single<List<Publication>> = query(filter)

    /** Same as [query] (the publications search). */
    fun getPublications(filter: NewspaperFilter): Single<List<Publication>> = query(filter)

    /** Same as [query] (the collection screen's search of the catalog for its publication). */
    fun searchCatalog(filter: NewspaperFilter): Single<List<Publication>> = query(filter)

    /**
     * The categories (regions when [regions] is true) that the publications matching [filter]
     * fall in; with [includeEmpty] false, only those that hold at least one publication.
     */
    fun getCategories(filter: NewspaperFilter, regions: Boolean, includeEmpty: Boolean): ArrayList<CategoryInfo>

    /** The same categories, as CatalogFilters' source of them (the store sets itself there). */
    override fun load(filter: NewspaperFilter, regions: Boolean, includeEmpty: Boolean): List<CategoryInfo> =
        getCategories(filter, regions, includeEmpty)

    /**
     * The countries the publications matching [filter] come from (the search's country facet),
     * each counting its publications, by name; publications of no known country are left out.
     */
    fun getLocals(filter: NewspaperFilter): List<Country> {
        val countries = LinkedHashMap<String, Country>()
        for (publication in query(filter).blockingGet()) {
            val country = Country.fromCode(publication.country) ?: continue
            countries.getOrPut(country.getIsoCode()) { country }.count++
        }
        return countries.values.sortedBy { it.name ?: "" }
    }

    /**
     * The languages the publications matching [filter] are written in (the search's language
     * facet), each once, by name.
     */
    fun getSuggestions(filter: NewspaperFilter): List<Language> {
        val languages = LinkedHashMap<String, Language>()
        for (publication in query(filter).blockingGet()) {
            val code = publication.language?.takeIf { it.isNotEmpty() } ?: continue
            val language = Language(code, Language.normalizeCode(code) ?: code)
            languages.putIfAbsent(language.iso, language)
        }
        return languages.values.sortedBy { it.name ?: "" }
    }

    /** Stores [newspaper] as its service's row of that cid, replacing the row kept before. */
    fun save(newspaper: Publication)

    companion object {
        /** The columns a query of the local store reads from the `newspapers` table. */
        @JvmField
        val LOCALSTORE_COLUMNS: Array<String> = arrayOf(
            "cid", "service_id", "date_latest", "date_activated", "expunge_version", "layout_version",
            "radio_disabled", "issue_version", "preview_width", "preview_height"
        )
    }
}
