package com.evsanor.android.publications.model

import app.catalog2.CategoryInfo
import app.ui2.CatalogItem
import books.Book

/**
 * One entry of a hub list or of a row inside it: a publication, a category, a book, the loader
 * cell of a row that has more pages, a filter of the hub or a featured document. HubItemView puts
 * these into the rows the hub and search screens show.
 */
sealed class HubItem {

    /** True when [other] stands for the same thing (the same publication, book, category …). */
    internal abstract fun sameItem(other: HubItem): Boolean

    /**
     * A publication cell. The flags say how the cell is drawn: [isNew] marks a publication the
     * user has not seen yet, [showPrice] and [showAvailability] add the price and the availability
     * lines of a catalog cell, and [isLocked] shows it as one that needs a subscription.
     */
    class Newspaper(
        publication: CatalogItem,
        val isNew: Boolean = false,
        val showPrice: Boolean = true,
        val showAvailability: Boolean = true,
        val isLocked: Boolean = false
    ) : HubItem() {

        /** The publication of the cell. */
        val newspaper: CatalogItem = publication

        override fun sameItem(other: HubItem): Boolean =
            other is Newspaper && other.newspaper.cid == newspaper.cid

        override fun equals(other: Any?): Boolean =
            other is Newspaper && other.newspaper == newspaper && other.isNew == isNew &&
                other.showPrice == showPrice && other.showAvailability == showAvailability &&
                other.isLocked == isLocked

        override fun hashCode(): Int {
            var result = newspaper.hashCode()
            result = 31 * result + isNew.hashCode()
            result = 31 * result + showPrice.hashCode()
            result = 31 * result + showAvailability.hashCode()
            result = 31 * result + isLocked.hashCode()
            return result
        }
    }

    /** A category of a filter list; its name and publication count are shown. */
    data class Category(val category: CategoryInfo) : HubItem() {
        override fun sameItem(other: HubItem): Boolean =
            other is Category && other.category.id == category.id
    }

    /** One book of a books row or of the books search results. */
    data class SingleBook(val book: Book) : HubItem() {
        override fun sameItem(other: HubItem): Boolean =
            other is SingleBook && other.book.cid == book.cid
    }

    /** The loading cell of a row whose next page is being (or can be) loaded. */
    object Loader : HubItem() {
        override fun sameItem(other: HubItem): Boolean = other === Loader
    }

    /** A filter the hub offers as an entry of its own; choosing it opens the filtered list. */
    data class NewspaperFilter(
        val filter: com.evsanor.android.core.catalog.NewspaperFilter
    ) : HubItem() {
        override fun sameItem(other: HubItem): Boolean =
            other is NewspaperFilter && other.filter.id == filter.id
    }

    /**
     * A featured document shown after the results of a hotspot's featured search. The document is
     * kept as the featured content repository gives it.
     */
    data class FeaturedDocumentItem(val featuredItem: Any) : HubItem() {
        override fun sameItem(other: HubItem): Boolean =
            other is FeaturedDocumentItem && other.featuredItem == featuredItem
    }
}
