package com.evsanor.android.core.catalog

/** The catalog filters the media catalog's sections use, and their sort applied to a list. */
object NewspaperFilterHelper {
    @JvmStatic
    fun newspaperFilter(sort: NewspaperFilter.SortMode) =
        NewspaperFilter(sort = sort).apply { contentType = Publication.ContentType.Newspaper }

    @JvmStatic
    fun magazineFilter(sort: NewspaperFilter.SortMode) =
        NewspaperFilter(sort = sort).apply { contentType = Publication.ContentType.Magazine }

    @JvmStatic
    fun publicationFilter(sort: NewspaperFilter.SortMode) = NewspaperFilter(sort = sort)

    /**
     * The list in the sort's order: Rate keeps the server's (popularity) order, Date puts the
     * newest issue first, Title sorts by title. [direction] 2 is descending for dates.
     */
    @JvmStatic
    fun applySort(list: List<Publication>, sort: NewspaperFilter.SortMode, direction: Int): List<Publication> = when (sort) {
        NewspaperFilter.SortMode.Date -> list.sortedWith(compareBy<Publication> { it.issueDate }.let { if (direction == 2) it.reversed() else it })
        NewspaperFilter.SortMode.Title -> list.sortedBy { it.title.orEmpty() }
        else -> list
    }
}
