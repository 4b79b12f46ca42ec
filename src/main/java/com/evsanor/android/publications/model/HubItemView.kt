package com.evsanor.android.publications.model

import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * One row of the hub and search lists. [type] is the row's view type in the list adapters (4 a
 * publication thumbnail, 16 the loading cell, 17 the calendar ("more") cell, 25 the sorting row;
 * the book cell, the books and publications rows and the featured document take 5 to 8, which no
 * adapter names yet); [items] are the hub items the row shows, one for a single cell, many for a
 * horizontal row.
 */
sealed class HubItemView<out T : HubItem>(val type: Int, val items: List<T>) {

    /** The item of a single-cell row; throws for a row without items. */
    fun firstItem(): T = items.first()

    /**
     * True when both rows are of the same type and show the same things in the same order, even
     * if their flags differ (so a list adapter can rebind the row in place).
     */
    fun equalsByIds(other: HubItemView<*>): Boolean {
        if (type != other.type || javaClass != other.javaClass || items.size != other.items.size) {
            return false
        }
        return items.indices.all { items[it].sameItem(other.items[it]) }
    }

    /** A publication thumbnail. */
    data class Publication(val hubItem: HubItem.Newspaper) :
        HubItemView<HubItem.Newspaper>(4, listOf(hubItem))

    /** A book thumbnail of the books search results. */
    data class Book(val hubItem: HubItem.SingleBook) :
        HubItemView<HubItem.SingleBook>(5, listOf(hubItem))

    /**
     * A horizontal row of books: an optional leading Loader followed by the books. [continuation]
     * is the cursor of the next page (null on the last one) and [standout] draws the row larger.
     */
    class Books(
        items: List<HubItem>,
        val filter: NewspaperFilter,
        val continuation: String?,
        val standout: Boolean
    ) : HubItemView<HubItem>(6, items) {
        override fun equals(other: Any?): Boolean =
            other is Books && other.items == items && other.filter == filter &&
                other.continuation == continuation && other.standout == standout

        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + filter.hashCode()
            result = 31 * result + (continuation?.hashCode() ?: 0)
            result = 31 * result + standout.hashCode()
            return result
        }
    }

    /** A horizontal row of publications; it is rebound when the list's width changes. */
    class PublicationsRow(items: List<HubItem>) : HubItemView<HubItem>(7, items) {
        override fun equals(other: Any?): Boolean = other is PublicationsRow && other.items == items

        override fun hashCode(): Int = items.hashCode()
    }

    /** A featured document cell, shown after the results of a hotspot's featured search. */
    data class FeaturedContentDocument(val hubItem: HubItem.FeaturedDocumentItem) :
        HubItemView<HubItem.FeaturedDocumentItem>(8, listOf(hubItem))

    /** The loading cell at the end of a list that has another page. */
    class Loader : HubItemView<HubItem>(16, listOf(HubItem.Loader)) {
        override fun equals(other: Any?): Boolean = other is Loader

        override fun hashCode(): Int = 16
    }

    /**
     * The co-branding banner row. It shares view type 16 with the loading cell: the hub list
     * drops the rows of type 16 before it adds the current banner again, and a list never holds
     * both. The configuration is kept as the co-branding use case gives it.
     */
    data class CoBranding(val configuration: Any) : HubItemView<HubItem>(16, emptyList())

    /** The calendar ("more") cell of a featured row; it opens the issue calendar. */
    class Calendar : HubItemView<HubItem>(17, emptyList()) {
        override fun equals(other: Any?): Boolean = other is Calendar

        override fun hashCode(): Int = 17
    }

    /** The sorting row at the top of the publications results. */
    class Sorting : HubItemView<HubItem>(25, emptyList()) {
        override fun equals(other: Any?): Boolean = other is Sorting

        override fun hashCode(): Int = 25
    }
}
