package books

import app.cobranding.CoBrandingConfigurationItem
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * One row of the books screens: a horizontal list of [books] under a header, with a "see all"
 * that opens the catalog with [filter]. A row whose [nextPage] is set shows a loader at its end
 * and loads the next page when scrolled there.
 */
sealed class BooksListItem {
    abstract val books: List<Book>
    abstract val filter: NewspaperFilter

    /** The search text the row's books were asked with, if any. */
    open val query: String?
        get() = null

    /** The row's books under the name the books home's combiner reads them by. */
    val items: List<Book>
        get() = books

    /** The row's id, its filter's: a row loaded again replaces the row of the same id. */
    val cid: String?
        get() = filter.id

    /** The cursor of the row's next page; null when the row holds all its books. */
    open val nextPage: String?
        get() = null

    /** The featured books of the home screen. */
    data class Featured(
        override val filter: NewspaperFilter,
        override val query: String?,
        override val books: List<Book>,
        val maxCount: Int = MAX_COUNT,
    ) : BooksListItem()

    /** The new releases of the home screen. */
    data class NewReleases(
        override val filter: NewspaperFilter,
        override val query: String?,
        override val books: List<Book>,
        val maxCount: Int = MAX_COUNT,
    ) : BooksListItem()

    /** The books just added to the catalog. */
    data class JustAdded(
        override val filter: NewspaperFilter,
        override val query: String?,
        override val books: List<Book>,
        val maxCount: Int = MAX_COUNT,
    ) : BooksListItem()

    data class Popular(
        override val filter: NewspaperFilter,
        override val query: String?,
        override val books: List<Book>,
        val maxCount: Int = MAX_COUNT,
    ) : BooksListItem()

    data class Recommended(
        override val filter: NewspaperFilter,
        override val query: String?,
        override val books: List<Book>,
        val maxCount: Int = MAX_COUNT,
    ) : BooksListItem()

    data class Genre(
        override val filter: NewspaperFilter,
        override val query: String?,
        override val books: List<Book>,
        val maxCount: Int = MAX_COUNT,
    ) : BooksListItem()

    /**
     * The books of one category; [filter] is narrowed to the category. [totalCount] is how many
     * books the category holds, when the catalog said.
     */
    data class Category(
        val category: BookCategory,
        override val books: List<Book>,
        override val query: String?,
        override val filter: NewspaperFilter,
        val maxCount: Int = MAX_COUNT,
        val totalCount: Int? = null,
    ) : BooksListItem() {
        /** The category under the name the "more in genre" row reads it by. */
        val genre: BookCategory
            get() = category
    }

    /**
     * A sponsor's co-branding row at the end of a books list: its [banner], no books, the
     * default filter.
     */
    data class CoBranding(
        val banner: CoBrandingConfigurationItem,
        override val filter: NewspaperFilter = CatalogFilters.createDefault(),
    ) : BooksListItem() {
        override val books: List<Book>
            get() = emptyList()
    }

    /** More books by one contributor; [title] is the title of the page the books came from. */
    data class Author(
        val author: Contributor,
        override val books: List<Book>,
        val title: String?,
        override val filter: NewspaperFilter,
    ) : BooksListItem()

    /** More books of one series; [title] is the title of the page the books came from. */
    data class Series(
        val series: books.Series,
        override val books: List<Book>,
        val title: String?,
        override val filter: NewspaperFilter,
    ) : BooksListItem()

    /**
     * A section of the catalog (the featured one on the books home): the books of a list the
     * service names [title].
     */
    data class Section(
        override val filter: NewspaperFilter,
        val title: String?,
        override val books: List<Book>,
    ) : BooksListItem() {
        /** The section as the category its header names. */
        val category: BookCategory
            get() = BookCategory(name = title)
    }

    /** A page of the catalog listing; [cursor] is the next page's. */
    data class CatalogListing(
        override val filter: NewspaperFilter,
        val cursor: String?,
        override val books: List<Book>,
    ) : BooksListItem() {
        override val nextPage: String?
            get() = cursor
    }

    /** A page of a collection; [cursor] is the next page's. */
    data class CollectionListing(
        override val filter: NewspaperFilter,
        val cursor: String?,
        override val books: List<Book>,
    ) : BooksListItem() {
        override val nextPage: String?
            get() = cursor
    }

    /** A page of a catalog section; [cursor] is the next page's. */
    data class SectionListing(
        override val filter: NewspaperFilter,
        val cursor: String?,
        override val books: List<Book>,
    ) : BooksListItem() {
        override val nextPage: String?
            get() = cursor
    }

    companion object {
        /** How many books a home row shows: the size of the page each row asks for. */
        const val MAX_COUNT = 20

        /**
         * The category row under the name the category stream's error path uses: a failed
         * category load still gives its [Category] row, with the books it could get (none).
         */
        @Suppress("FunctionName")
        fun CategoryBooks(
            category: BookCategory,
            books: List<Book>,
            query: String?,
            filter: NewspaperFilter,
        ): BooksListItem = Category(category, books, query, filter)

        /** The category row of the books home, with the number of books the category holds. */
        @Suppress("FunctionName")
        fun CategoryItem(
            category: BookCategory,
            books: List<Book>,
            count: Int,
            filter: NewspaperFilter,
        ): BooksListItem = Category(category, books, null, filter, totalCount = count)
    }
}
