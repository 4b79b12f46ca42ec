/*
 * Concatenates three lists into a new list with the series items first, then the author items,
 * then the genre items.
 */
package app.books

internal object SeriesAuthorsGenresCombiner : (List<Any?>, List<Any?>, List<Any?>) -> List<Any?> {

    override fun invoke(fromSeries: List<Any?>, fromAuthors: List<Any?>, byGenres: List<Any?>): List<Any?> {
        return fromSeries + fromAuthors + byGenres
    }
}
