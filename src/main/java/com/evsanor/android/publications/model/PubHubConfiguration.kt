package com.evsanor.android.publications.model

import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * What a section of the publications hub shows.
 */
enum class Type {
    /** Publications of the whole catalog, or of the cids the section names. */
    All,
    /** One row per catalog category. */
    Categories,
    /** The most read magazines. */
    TopMagazines,
    /** The most read newspapers. */
    TopNewspapers,
}

/**
 * The order a hub section lists its publications in; [toNewspaperFilterSortType] gives the
 * catalog query's sort mode for it.
 */
enum class Sort {
    Rate,
    Date,
    Order,
    Title,
}

/**
 * The catalog query's sort mode for a section's sort; a section without one sorts by the
 * server's order.
 */
fun Sort?.toNewspaperFilterSortType(): NewspaperFilter.SortMode = when (this) {
    Sort.Rate -> NewspaperFilter.SortMode.Rate
    Sort.Date -> NewspaperFilter.SortMode.Date
    Sort.Title -> NewspaperFilter.SortMode.Title
    Sort.Order, null -> NewspaperFilter.SortMode.Order
}

/** The same, called with the sort as its argument. */
@JvmName("sortModeOf")
fun toNewspaperFilterSortType(sort: Sort?): NewspaperFilter.SortMode = sort.toNewspaperFilterSortType()

/**
 * Which publications a hub section is limited to: all of them, or the comma-separated ids in
 * [Cid.cid].
 */
sealed class CidFilter {
    object All : CidFilter()
    data class Cid(val cid: String) : CidFilter()
}

/**
 * One section of a hub layout. A section is also a cache key (LatestIssuesRepository keeps the
 * issues of each service and section), so it is a value. [subConfig] carries the sort of the
 * rows a Categories section opens into; [promoteLocals] puts the user's local publications first.
 */
data class Section(
    val type: Type = Type.All,
    val cidFilter: CidFilter = CidFilter.All,
    val sort: Sort? = null,
    val title: String? = null,
    val subConfig: Section? = null,
    val promoteLocals: Boolean = false,
)

/**
 * The hub layouts: the OEM home, the OEM explorer and the default one, each a list of sections
 * ([Configuration.items]); [pubHubConfiguration] is the layout the catalog screens use.
 * This build carries no layout definitions, so every layout has no sections and the screens use
 * their fallbacks (a single section sorted by order, no cid filter, no promoted locals).
 */
object PubHubConfiguration {
    class Configuration(val items: List<Section>)

    @JvmField
    val oem_home = Configuration(emptyList())

    @JvmField
    val oem_explorer = Configuration(emptyList())

    @JvmField
    val default = Configuration(emptyList())

    val pubHubConfiguration: Configuration
        get() = default

    /**
     * Whether the configured section of [type] puts the user's local publications first.
     */
    fun isPromoteLocals(type: Type): Boolean =
        pubHubConfiguration.items.any { it.type == type && it.promoteLocals }
}
