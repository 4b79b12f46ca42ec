package com.evsanor.android.core.catalog

/**
 * Builds the catalog filters the screens start from. Each call returns a new filter, so a caller
 * may change what it gets without touching anyone else's.
 */
object CatalogFilters {

    /** [NewspaperFilter.key] of the filter that narrows nothing. */
    private const val ALL_KEY = "all"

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
     * A books filter titled [title] that lists what [filter] asks for. Its key is "books." followed
     * by what the list is narrowed to (series, contributor or category id), or by the list type.
     */
    @JvmStatic
    fun create(title: String? = null, filter: NewspaperFilter.FilterParams): NewspaperFilter =
        NewspaperFilter(NewspaperFilter.Mode.All).apply {
            setTitle(title)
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
}
