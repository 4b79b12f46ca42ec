/*
 * Pairs each list it is given with the catalog list fixed at construction, putting the given list
 * first.
 */
package app.publications.search

import com.evsanor.android.core.catalog.Publication

class CatalogPairer(private val catalogList: List<Publication>) : (List<Publication>) -> Pair<List<Publication>, List<Publication>> {
    override fun invoke(dataInfo: List<Publication>): Pair<List<Publication>, List<Publication>> =
            dataInfo to catalogList
}
