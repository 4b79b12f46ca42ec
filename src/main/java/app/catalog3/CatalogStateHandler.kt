/*
 * Stores a featured search result as a success on the repository, then hands the updated resource
 * to the reload consumer, which therefore sees the new value.
 */
package app.catalog3

import app.ui2.Resource
import books.BookSearchResult
import app.publications.ResultReloadLambda

class CatalogStateHandler(private val catalog: DefaultBooksRepository, private val consumer: ResultReloadLambda) :
    (BookSearchResult) -> Unit {

    override fun invoke(featuredData: BookSearchResult) {
        catalog.featuredResource = catalog.featuredResource.toSuccess(featuredData)
        consumer.invoke(catalog.featuredResource)
    }

}
