package com.evsanor.android.core.catalog

import android.os.Parcel
import android.os.Parcelable
import app.catalog2.CatalogRegion
import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.ui2.CatalogItem
import com.evsanor.android.core.Service
import java.io.Serializable
import java.util.Date

/**
 * The criteria one catalog query is built from: which list (all, favorites, featured, downloaded,
 * recently read, latest issue dates), the sort order, the search text, the cids and server nodes
 * it is narrowed to, and, for books, the book list parameters in [extra].
 *
 * Filters are compared by value, so two filters with the same criteria find the same cached
 * result (catalog caches and saved row states are keyed by filter). [clone] gives an independent
 * copy that later steps can narrow further without touching the original.
 *
 * Several callers name the same value differently; each alias reads and writes the one field:
 * [mode] = [type] = [filterType] = [searchType], [query] = [text] = [searchText], [cidList] =
 * [cids], [key] = [id] = [name], [hasCidFilter] = [showAll], [applyCidFilter] = [allowAllCids],
 * [contentType] = [publicationType], [region] = [catalogRegion], [country] = [catalogTags],
 * [category] = [categories], [language] = [languages], [currentCategory] = [serverCategories].
 *
 * Beyond the list, a filter narrows the catalog to the services in [services], a content type,
 * a country, a category, a region and a language; [currentCategory] and [rootCategory] keep where
 * a category browse stands and where it started.
 */
class NewspaperFilter(
    mode: Mode = Mode.All,
    title: String = "",
    sort: SortMode = SortMode.Rate,
    var path: String? = null,
    var query: String? = null,
    limit: Int = 0,
    var includeFree: Boolean = false,
    var cid: String? = null,
    var parentCid: String? = null,
    var onlyFavorites: Boolean = false,
    var onlyDownloaded: Boolean = false,
    var showSorting: Boolean = false,
    var startDate: Date? = null,
    var endDate: Date? = null,
    var recommended: Boolean = false,
    var hotSpotId: String? = null,
    var hideCategories: Boolean = false,
    var hideCountries: Boolean = false,
    var bookmarks: Boolean = false,
    var cidList: List<String> = emptyList(),
    columns: Array<String>? = null,
    var featuredByHotSpotCidList: List<String>? = null,
    var displayMode: Int = 0,
    /** The single server node to ask for; stored as [queryValue]. */
    artByFilter: String? = null,
    var excludeHpaUnviewableContent: Boolean = false,
    /** Several server nodes to ask for at once; stored as [queryValues]. */
    nodeIds: List<String> = emptyList(),
    var applyCidFilter: Boolean = false,
    /** Same as [mode]; when given it wins over it. */
    kind: Mode? = null,
    var featuredOnly: Boolean = false,
    var excludeFeatured: Boolean = false,
    /** A Publication.ContentType constant; stored as [contentType]. */
    publicationType: Enum<*>? = null,
    var country: Country? = null,
    var category: CategoryInfo? = null,
    var language: Language? = null,
    var currentCategory: CategoryInfo? = null,
    /** The publication the filter is about (a publication's issues, its supplements). */
    var publication: CatalogItem? = null,
    services: List<Service> = emptyList(),
    var rootCategory: CategoryInfo? = null,
    /** The publication featured at the top of the list, if any. */
    var featuredPublication: CatalogItem? = null,
    /** Same as [services]; when given it wins over it. */
    serviceFilter: List<Service>? = null,
    /** Same as [services]; when given it wins over [serviceFilter] and [services]. */
    flavors: List<Service>? = null,
    /** The cids to narrow to (a title's cid, or a publication for its cid); when given, [cidList] becomes them. */
    originalCids: List<*>? = null,
) : Parcelable, Cloneable {

    /** Lists the regional editions of this publication (the hub's regional editions row). */
    var regionalEditionsOf: CatalogItem? = null

    /** Lists the supplements of this publication (the hub's supplements row). */
    var supplementsOf: CatalogItem? = null

    /** Narrows to [country] (none when null); the same as setting [country]. */
    @JvmName("setCountryFilter")
    fun setCountry(country: Country?) {
        this.country = country
    }

    /** Which publications the query lists. */
    enum class Mode {
        All,
        Favorites,
        Featured,
        FeaturedByHotSpot,
        LatestIssueDates,
        Recently,
        Downloaded,
    }

    /** The order the query returns publications in. */
    enum class SortMode {
        /** Most popular first. */
        Rate,
        /** Newest issue first. */
        Date,
        /** The order the server configured. */
        Order,
        /** Alphabetical by title. */
        Title,
    }

    /**
     * What a books query asks for. The request sends [categoryId], [sortId] and [countryId] as
     * one-element lists, and [filterId] with [filterName] as one (id, name) pair only when both are
     * set: an author is ("<contributor id>", "A01").
     *
     * Positional order: type, categoryId, filterName, filterId, seriesId. The named forms kind,
     * category, role and contributorId are other names for type, categoryId, filterName and
     * filterId, and win over them when given. Ids may be given as numbers or text; they are kept
     * as text, the form the request sends.
     */
    class FilterParams(
        type: Type = Type.ALL,
        categoryId: Any? = null,
        filterName: String? = null,
        filterId: Any? = null,
        seriesId: Any? = null,
        val sortId: String? = null,
        val countryId: String? = null,
        kind: Type? = null,
        category: Any? = null,
        role: String? = null,
        contributorId: Any? = null,
    ) {
        /** Which book list the query reads. */
        enum class Type {
            ALL,
            FEATURED,
            NEWS_RELEASES,
            JUST_ADDED,
        }

        val type: Type = kind ?: type
        val categoryId: String? = (category ?: categoryId)?.toString()
        val filterName: String? = role ?: filterName
        val filterId: String? = (contributorId ?: filterId)?.toString()
        val seriesId: String? = seriesId?.toString()

        private fun values(): List<Any?> =
            listOf(type, categoryId, filterName, filterId, seriesId, sortId, countryId)

        override fun equals(other: Any?): Boolean =
            other is FilterParams && values() == other.values()

        override fun hashCode(): Int = values().hashCode()

        override fun toString(): String =
            "FilterParams(type=$type, categoryId=$categoryId, filterName=$filterName, " +
                "filterId=$filterId, seriesId=$seriesId, sortId=$sortId, countryId=$countryId)"
    }

    var type: Mode = kind ?: mode

    /**
     * The content type the query lists, one of the Publication.ContentType constants (newspapers,
     * magazines, books, documents); null lists every type.
     */
    var contentType: Enum<*>? = publicationType

    /** Same field as [contentType]. */
    var publicationType: Enum<*>?
        get() = contentType
        set(value) {
            contentType = value
        }

    /** The services whose catalogs the query reads; empty reads the current one. */
    @set:JvmName("updateServices")
    var services: List<Service> = flavors ?: serviceFilter ?: services

    /** The services of the query's catalogs, first the one a catalog cache loads from; same list as [services]. */
    val carousel: List<Service>
        get() = services

    /** The region (of [country]) the query is narrowed to; regions may nest. */
    var region: CategoryInfo? = null

    /** Same field as [region], when it holds a [CatalogRegion]. */
    var catalogRegion: CatalogRegion?
        get() = region as? CatalogRegion
        set(value) {
            region = value
        }

    /** Same field as [country]: the country tag the hub's search is narrowed to. */
    var catalogTags: Country?
        get() = country
        set(value) {
            country = value
        }

    /** Same field as [category]. */
    var categories: CategoryInfo?
        get() = category
        set(value) {
            category = value
        }

    /** Same field as [language]. */
    var languages: Language?
        get() = language
        set(value) {
            language = value
        }

    /** Same field as [currentCategory]: the service's own category a browse stands in. */
    var serverCategories: CategoryInfo?
        get() = currentCategory
        set(value) {
            currentCategory = value
        }

    init {
        if (originalCids != null) {
            cidList = originalCids.mapNotNull { it as? String ?: (it as? CatalogItem)?.cid }
        }
    }

    /** Same field as [type]. */
    var mode: Mode
        get() = type
        set(value) {
            type = value
        }

    /** Same field as [type]. */
    val filterType: Mode get() = type

    /** Same field as [type]. */
    val searchType: Mode get() = type

    @set:JvmName("updateTitle")
    var title: String = title

    @set:JvmName("updateSort")
    var sort: SortMode = sort

    /** At most this many publications; 0 means no limit. */
    @set:JvmName("updateLimit")
    var limit: Int = limit

    /** The store columns a local query returns; null returns them all. */
    @set:JvmName("updateColumns")
    var columns: Array<String>? = columns

    /**
     * Names what the filter narrows to, such as "category.<key>", "country.<code>",
     * "language.<iso>", "region.<id>", "books.<id>", "magazines" or "newspapers"; "all" for the
     * unnarrowed catalog. It also names the filter in navigation paths.
     */
    @set:JvmName("updateKey")
    var key: String = ""

    /** Same field as [key]. */
    val id: String get() = key

    /** Same field as [key]. */
    val name: String get() = key

    /** The [key] of the filter this one was narrowed from. */
    var parentId: String? = null

    /** A navigation name that, when set, is used instead of [name]. */
    var slug: String? = null

    /** Same field as [query]. */
    var text: String?
        get() = query
        set(value) {
            query = value
        }

    /** Same field as [query]. */
    var searchText: String?
        get() = query
        set(value) {
            query = value
        }

    /** Same field as [cidList]. */
    var cids: List<String>
        get() = cidList
        set(value) {
            cidList = value
        }

    /** The single server node the query asks for. */
    var queryValue: String? = artByFilter

    /** Several server nodes the query asks for; joined with "," into one request value. */
    var queryValues: List<String> = nodeIds

    /** Catalog names to ask for. */
    var names: List<String>? = null

    /** The issue to open from this filter. */
    var issueCid: String? = null

    /** The single entry chosen in the filter screen, if any. */
    var selectedItem: String? = null

    /** The entries chosen in the filter screen when several can be chosen. */
    var selectedItems: List<String> = emptyList()

    /** Book list parameters; set only on books filters. */
    var extra: FilterParams? = null

    /** True when the configured cid filter is not "all cids", so [cidList] narrows the query. */
    var hasCidFilter: Boolean = false

    /** Same field as [hasCidFilter]. */
    var showAll: Boolean
        get() = hasCidFilter
        set(value) {
            hasCidFilter = value
        }

    /** Same field as [applyCidFilter]. */
    var allowAllCids: Boolean
        get() = applyCidFilter
        set(value) {
            applyCidFilter = value
        }

    /** Also lists publications marked hidden. */
    var includeHidden: Boolean = false

    /** Also lists publications that are not available to the current account. */
    var includeAll: Boolean = false

    /** Loads every page instead of the first one only. */
    var loadAll: Boolean = false

    /** Answers from the local store only, without asking the server. */
    var localOnly: Boolean = false

    /** Built for an onboarding screen. */
    var isOnboarding: Boolean = false

    /** Built for one section of an onboarding screen. */
    var isOnboardingSection: Boolean = false

    fun setTitle(title: String?) {
        this.title = title ?: ""
    }

    /** Sets the title and returns this filter. */
    fun withTitle(title: String?): NewspaperFilter {
        setTitle(title)
        return this
    }

    fun setKey(key: String?) {
        this.key = key ?: ""
    }

    /** Sets the [key] and returns this filter. */
    fun withId(id: String?): NewspaperFilter {
        setKey(id)
        return this
    }

    /** Narrows the query to the catalog of [service] alone; null clears the services. */
    fun setService(service: Service?) {
        services = listOfNotNull(service)
    }

    /** Narrows the query to the catalogs of [services]. */
    fun setServices(services: List<Service>) {
        this.services = services
    }

    /** Narrows the query to the catalog of [service], as [setService] (a service signed in since). */
    fun updateService(service: Service?) = setService(service)

    /** [setService] and returns this filter. */
    fun withService(service: Service?): NewspaperFilter {
        setService(service)
        return this
    }

    /** Narrows the query to the catalogs of [services] and returns this filter. */
    fun withServices(services: List<Service>): NewspaperFilter {
        setServices(services)
        return this
    }

    fun setSort(sort: SortMode) {
        this.sort = sort
    }

    fun setSortMode(sort: SortMode) {
        this.sort = sort
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun setColumns(columns: Array<String>?) {
        this.columns = columns
    }

    /** An independent copy: changing it leaves this filter as it is. */
    public override fun clone(): NewspaperFilter {
        val copy = super.clone() as NewspaperFilter
        copy.columns = columns?.copyOf()
        copy.startDate = startDate?.let { Date(it.time) }
        copy.endDate = endDate?.let { Date(it.time) }
        return copy
    }

    private fun values(): List<Any?> = listOf(
        type, title, sort, path, query, limit, includeFree, cid, parentCid, onlyFavorites,
        onlyDownloaded, showSorting, startDate, endDate, recommended, hotSpotId, hideCategories,
        hideCountries, bookmarks, cidList, columns?.toList(), featuredByHotSpotCidList, displayMode,
        excludeHpaUnviewableContent, applyCidFilter, featuredOnly, excludeFeatured, key, parentId,
        slug, queryValue, queryValues, names, issueCid, selectedItem, selectedItems, extra,
        hasCidFilter, includeHidden, includeAll, loadAll, localOnly, isOnboarding,
        isOnboardingSection, contentType, country, category, language, currentCategory, publication,
        services, rootCategory, featuredPublication, region, regionalEditionsOf, supplementsOf,
    )

    override fun equals(other: Any?): Boolean =
        this === other || other is NewspaperFilter && values() == other.values()

    override fun hashCode(): Int = values().hashCode()

    override fun toString(): String =
        "NewspaperFilter(type=$type, key=$key, title=$title, sort=$sort, query=$query)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(title)
        dest.writeString(sort.name)
        dest.writeString(path)
        dest.writeString(query)
        dest.writeInt(limit)
        dest.writeBooleans(includeFree, onlyFavorites, onlyDownloaded, showSorting, recommended)
        dest.writeString(cid)
        dest.writeString(parentCid)
        dest.writeDate(startDate)
        dest.writeDate(endDate)
        dest.writeString(hotSpotId)
        dest.writeBooleans(hideCategories, hideCountries, bookmarks, excludeHpaUnviewableContent)
        dest.writeStringList(cidList)
        dest.writeStringArray(columns)
        dest.writeNullableStringList(featuredByHotSpotCidList)
        dest.writeInt(displayMode)
        dest.writeBooleans(applyCidFilter, featuredOnly, excludeFeatured, hasCidFilter)
        dest.writeString(key)
        dest.writeString(parentId)
        dest.writeString(slug)
        dest.writeString(queryValue)
        dest.writeStringList(queryValues)
        dest.writeNullableStringList(names)
        dest.writeString(issueCid)
        dest.writeString(selectedItem)
        dest.writeStringList(selectedItems)
        dest.writeBooleans(includeHidden, includeAll, loadAll, localOnly)
        dest.writeBooleans(isOnboarding, isOnboardingSection)
        val params = extra
        dest.writeInt(if (params == null) 0 else 1)
        if (params != null) {
            dest.writeString(params.type.name)
            dest.writeString(params.categoryId)
            dest.writeString(params.filterName)
            dest.writeString(params.filterId)
            dest.writeString(params.seriesId)
            dest.writeString(params.sortId)
            dest.writeString(params.countryId)
        }
        // Enum constants are Serializable, so the content type keeps its own enum class.
        dest.writeSerializable(contentType as Serializable?)
        dest.writeCountry(country)
        dest.writeCategory(category)
        dest.writeLanguage(language)
        dest.writeCategory(currentCategory)
        dest.writeTypedList(services)
        dest.writeCategory(rootCategory)
        dest.writeCategory(region)
        // publication and featuredPublication are not written: a catalog item is not parcelable,
        // and [cid] names the publication.
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewspaperFilter> = object : Parcelable.Creator<NewspaperFilter> {
            override fun createFromParcel(source: Parcel): NewspaperFilter = readFilter(source)

            override fun newArray(size: Int): Array<NewspaperFilter?> = arrayOfNulls(size)
        }

        private fun readFilter(source: Parcel): NewspaperFilter {
            val filter = NewspaperFilter(
                mode = Mode.valueOf(source.readString()!!),
                title = source.readString() ?: "",
                sort = SortMode.valueOf(source.readString()!!),
            )
            filter.path = source.readString()
            filter.query = source.readString()
            filter.limit = source.readInt()
            source.readBooleans(5).let {
                filter.includeFree = it[0]
                filter.onlyFavorites = it[1]
                filter.onlyDownloaded = it[2]
                filter.showSorting = it[3]
                filter.recommended = it[4]
            }
            filter.cid = source.readString()
            filter.parentCid = source.readString()
            filter.startDate = source.readDate()
            filter.endDate = source.readDate()
            filter.hotSpotId = source.readString()
            source.readBooleans(4).let {
                filter.hideCategories = it[0]
                filter.hideCountries = it[1]
                filter.bookmarks = it[2]
                filter.excludeHpaUnviewableContent = it[3]
            }
            filter.cidList = source.createStringArrayList() ?: emptyList()
            filter.columns = source.createStringArray()
            filter.featuredByHotSpotCidList = source.readNullableStringList()
            filter.displayMode = source.readInt()
            source.readBooleans(4).let {
                filter.applyCidFilter = it[0]
                filter.featuredOnly = it[1]
                filter.excludeFeatured = it[2]
                filter.hasCidFilter = it[3]
            }
            filter.key = source.readString() ?: ""
            filter.parentId = source.readString()
            filter.slug = source.readString()
            filter.queryValue = source.readString()
            filter.queryValues = source.createStringArrayList() ?: emptyList()
            filter.names = source.readNullableStringList()
            filter.issueCid = source.readString()
            filter.selectedItem = source.readString()
            filter.selectedItems = source.createStringArrayList() ?: emptyList()
            source.readBooleans(4).let {
                filter.includeHidden = it[0]
                filter.includeAll = it[1]
                filter.loadAll = it[2]
                filter.localOnly = it[3]
            }
            source.readBooleans(2).let {
                filter.isOnboarding = it[0]
                filter.isOnboardingSection = it[1]
            }
            if (source.readInt() != 0) {
                filter.extra = FilterParams(
                    type = FilterParams.Type.valueOf(source.readString()!!),
                    categoryId = source.readString(),
                    filterName = source.readString(),
                    filterId = source.readString(),
                    seriesId = source.readString(),
                    sortId = source.readString(),
                    countryId = source.readString(),
                )
            }
            filter.contentType = source.readSerializable() as Enum<*>?
            filter.country = source.readCountry()
            filter.category = source.readCategory()
            filter.language = source.readLanguage()
            filter.currentCategory = source.readCategory()
            filter.services = source.createTypedArrayList(Service.CREATOR) ?: emptyList()
            filter.rootCategory = source.readCategory()
            filter.region = source.readCategory()
            return filter
        }

        private fun Parcel.writeCountry(country: Country?) {
            writeInt(if (country == null) 0 else 1)
            if (country != null) {
                writeString(country.code)
                writeString(country.name)
                writeInt(country.count)
            }
        }

        private fun Parcel.readCountry(): Country? {
            if (readInt() == 0) return null
            return Country(readString(), readString()).also { it.count = readInt() }
        }

        private fun Parcel.writeLanguage(language: Language?) {
            writeInt(if (language == null) 0 else 1)
            if (language != null) {
                writeInt(language.order)
                writeString(language.name)
                writeString(language.iso)
            }
        }

        private fun Parcel.readLanguage(): Language? {
            if (readInt() == 0) return null
            val order = readInt()
            val name = readString()
            // The iso is written as given, so the constructor's lookup gives the same name.
            return Language(order, name, readString() ?: "").also { it.name = name }
        }

        /** A category with its parents: 0 ends the chain, 1 a category, 2 a region. */
        private fun Parcel.writeCategory(category: CategoryInfo?) {
            var node = category
            while (node != null) {
                writeInt(if (node is CatalogRegion) 2 else 1)
                writeString(node.id)
                writeString(node.name)
                writeString(node.displayName)
                writeString(node.slug)
                writeInt(node.order)
                writeInt(node.count)
                writeDate(node.date)
                node = node.parent
            }
            writeInt(0)
        }

        private fun Parcel.readCategory(): CategoryInfo? {
            var first: CategoryInfo? = null
            var last: CategoryInfo? = null
            while (true) {
                val kind = readInt()
                if (kind == 0) break
                val node = if (kind == 2) CatalogRegion() else CategoryInfo()
                node.id = readString()
                node.name = readString()
                node.displayName = readString()
                node.slug = readString()
                node.order = readInt()
                node.count = readInt()
                node.date = readDate()
                if (last == null) first = node else last.parent = node
                last = node
            }
            return first
        }

        private fun Parcel.writeBooleans(vararg values: Boolean) {
            for (value in values) writeInt(if (value) 1 else 0)
        }

        private fun Parcel.readBooleans(count: Int): BooleanArray =
            BooleanArray(count) { readInt() != 0 }

        /** A null date is written as -1. */
        private fun Parcel.writeDate(date: Date?) {
            writeLong(date?.time ?: -1L)
        }

        private fun Parcel.readDate(): Date? {
            val time = readLong()
            return if (time == -1L) null else Date(time)
        }

        private fun Parcel.writeNullableStringList(list: List<String>?) {
            writeInt(if (list == null) 0 else 1)
            if (list != null) writeStringList(list)
        }

        private fun Parcel.readNullableStringList(): List<String>? =
            if (readInt() == 0) null else createStringArrayList()
    }
}
