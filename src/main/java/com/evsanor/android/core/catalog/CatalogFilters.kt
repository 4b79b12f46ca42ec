package com.evsanor.android.core.catalog

import app.catalog2.CategoryInfo
import com.evsanor.android.core.Service

/**
 * Builds the catalog filters the screens start from. Each call returns a new filter, so a caller
 * may change what it gets without touching anyone else's.
 */
object CatalogFilters {

    /** [NewspaperFilter.key] of the filter that narrows nothing. */
    private const val ALL_KEY = "all"

    /** [NewspaperFilter.key] prefix of category filters. */
    private const val CATEGORY_KEY_PREFIX = "category."

    /** [NewspaperFilter.key] prefix of books filters. */
    private const val BOOKS_KEY_PREFIX = "books."

    /** The whole catalog, in the default (rating) order, with no search text. */
    @JvmStatic
    fun defaultFilter(): NewspaperFilter =
        NewspaperFilter(NewspaperFilter.Mode.All).apply { setKey(ALL_KEY) }

    /** Same as [defaultFilter]. */
    @JvmStatic
    fun defaultFilters(): NewspaperFilter = defaultFilter()

    /** Same as [defaultFilter]. */
    @JvmStatic
    fun createDefault(): NewspaperFilter = defaultFilter()

    /** Same as [defaultFilter]. */
    @JvmStatic
    fun createFilter(): NewspaperFilter = defaultFilter()

    /** Same as [defaultFilter]: a filter with no criteria yet. */
    @JvmStatic
    fun empty(): NewspaperFilter = defaultFilter()

    /** Same as [defaultFilter]. */
    @JvmStatic
    fun create(): NewspaperFilter = defaultFilter()

    /**
     * A books filter (content type Book) titled [title] that lists what [filter] asks for. Its key is "books." followed
     * by what the list is narrowed to (series, contributor or category id), or by the list type.
     */
    @JvmStatic
    fun create(title: String? = null, filter: NewspaperFilter.FilterParams): NewspaperFilter =
        NewspaperFilter(NewspaperFilter.Mode.All).apply {
            setTitle(title)
            contentType = Publication.ContentType.Book
            extra = filter
            val narrowedTo = filter.seriesId ?: filter.filterId ?: filter.categoryId
                ?: filter.type.name.lowercase()
            setKey(BOOKS_KEY_PREFIX + narrowedTo)
        }

    /**
     * [create] with the title left out. [defaults] is the mask of the arguments left to their
     * defaults (bit 0: the title); the only argument it can leave out is the title, so every
     * value gives an untitled books filter.
     */
    @JvmStatic
    fun create(filter: NewspaperFilter.FilterParams, defaults: Int): NewspaperFilter =
        create(null, filter)

    /** Same as [create] with the title left out. */
    @JvmStatic
    fun createFilter(filter: NewspaperFilter.FilterParams, defaults: Int): NewspaperFilter =
        create(filter, defaults)

    /** The whole catalog of [services] (see [NewspaperFilter.services]). */
    @JvmStatic
    fun forServices(services: List<Service>): NewspaperFilter =
        defaultFilter().withServices(services)

    /**
     * The titles the reader follows (their favourites, [NewspaperFilter.Mode.Favorites]) in the
     * catalogs of [services]: what the publications picker starts from as picked.
     */
    @JvmStatic
    fun servicesFilter(services: List<Service>): NewspaperFilter =
        NewspaperFilter(NewspaperFilter.Mode.Favorites).apply { setKey("favorites") }.withServices(services)

    /** The catalog's magazines, in [sort] order (the picker's top magazines section). */
    @JvmStatic
    fun topMagazinesFilter(sort: NewspaperFilter.SortMode): NewspaperFilter =
        defaultFilter().apply {
            contentType = Publication.ContentType.Magazine
            setSort(sort)
            setKey("top.magazines")
        }

    /** The catalog's newspapers, in [sort] order (the picker's top newspapers section). */
    @JvmStatic
    fun topNewspapersFilter(sort: NewspaperFilter.SortMode): NewspaperFilter =
        defaultFilter().apply {
            contentType = Publication.ContentType.Newspaper
            setSort(sort)
            setKey("top.newspapers")
        }

    /**
     * The publications of [category], titled with it and sorted by [sort]. Its key is "category."
     * followed by the category's key, and the category is also where a browse from it starts.
     */
    @JvmStatic
    fun categoryFilter(category: CategoryInfo, sort: NewspaperFilter.SortMode): NewspaperFilter =
        defaultFilter().apply {
            this.category = category
            currentCategory = category
            setSort(sort)
            setTitle(category.title)
            setKey(CATEGORY_KEY_PREFIX + category.key)
        }

    /**
     * [categories] in a new list ordered as [sort] asks: [NewspaperFilter.SortMode.Order] by the
     * server's order, [NewspaperFilter.SortMode.Title] by title, [NewspaperFilter.SortMode.Rate]
     * with the most publications first and [NewspaperFilter.SortMode.Date] newest first. Ties keep
     * the server's order.
     */
    @JvmStatic
    fun sortCategories(categories: List<CategoryInfo>, sort: NewspaperFilter.SortMode): List<CategoryInfo> {
        val byOrder = compareBy<CategoryInfo> { it.order }
        val comparator = when (sort) {
            NewspaperFilter.SortMode.Order -> byOrder
            NewspaperFilter.SortMode.Title ->
                compareBy<CategoryInfo, String?>(nullsFirst(String.CASE_INSENSITIVE_ORDER)) { it.title }
                    .then(byOrder)
            NewspaperFilter.SortMode.Rate -> compareByDescending<CategoryInfo> { it.count }.then(byOrder)
            NewspaperFilter.SortMode.Date -> compareByDescending<CategoryInfo> { it.date }.then(byOrder)
        }
        return categories.sortedWith(comparator)
    }

    /** The object itself, for Java callers that read its fields. */
    @JvmStatic
    fun getInstance(): CatalogFilters = this

    /** The filter of the whole catalog (all publications), the key of its categories in [cache]. */
    @JvmField
    val allFilter: NewspaperFilter = defaultFilter()

    /** The categories loaded per filter; guarded by itself. */
    @JvmField
    val cache = HashMap<NewspaperFilter, List<CategoryInfo>>()

    /**
     * Where the categories of a filter come from: the app's catalog store, which sets itself here
     * once it is made. Until then a load fails (there is no catalog to read).
     */
    @JvmField
    var source: CategorySource = CategorySource { _, _, _ -> throw IllegalStateException("No catalog store") }

    /** Gives the categories (regions when [regions]) of the publications that match a filter. */
    fun interface CategorySource {
        fun load(filter: NewspaperFilter, regions: Boolean, includeEmpty: Boolean): List<CategoryInfo>
    }
}
