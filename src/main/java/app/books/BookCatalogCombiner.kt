/*
 * Merges four Resource results into one Resource holding BooksListItemsWithAggregates, for use as
 * an RxJava Function4 combiner. Each of the first three inputs carries one BooksListItem catalog,
 * and the fourth carries an already built list plus aggregates.
 */
package app.books

import app.di.ServiceLocator
import books.BooksListItem as BookCatalog
import app.ui2.Resource
import app.ui2.isError
import com.nacion2.xalokpaper2.R

internal object BookCatalogCombiner : io.reactivex.functions.Function4<Any, Any, Any, Any, Resource<*>> {

    override fun apply(value: Any, value2: Any, value3: Any, value4: Any): Resource<*> {
        val resource = value as Resource<*>
        val resource2 = value2 as Resource<*>
        val resource3 = value3 as Resource<*>
        val resource4 = value4 as Resource<*>
        val result: Resource<*>
        // The result is an error with the global localized message only when all four inputs
        // failed. If any one is not an error, a Success is built from whatever succeeded.
        if (resource.isError() && resource2.isError() && resource3.isError() && resource4.isError()) {
            val message = ServiceLocator.getInstance().appContext.getString(R.string.books_catalog_global_error_message)
            result = Resource.Error<BooksHomeViewModel.BooksListItemsWithAggregates>(message, true)
        } else {
            val arrayList = ArrayList<Any?>()
            // Non-Success inputs and successful catalogs with no items are dropped. The order is
            // first, second and third, then the fourth's list.
            if (resource is Resource.Success<*>) {
                if ((resource.data as BookCatalog).items.isNotEmpty()) {
                    arrayList.add(resource.data)
                }
            }
            if (resource2 is Resource.Success<*>) {
                if ((resource2.data as BookCatalog).items.isNotEmpty()) {
                    arrayList.add(resource2.data)
                }
            }
            if (resource3 is Resource.Success<*>) {
                if ((resource3.data as BookCatalog).items.isNotEmpty()) {
                    arrayList.add(resource3.data)
                }
            }
            if (resource4 is Resource.Success<*>) {
                arrayList.addAll((resource4.data as BooksHomeViewModel.BooksListItemsWithAggregates).list)
            }
            // filterIsInstance keeps only BooksListItem entries, so anything else in the fourth
            // input's list is discarded.
            val items = arrayList.filterIsInstance<BookCatalog>()
            // Aggregates are read from the fourth input's data even when it is not a Success. When
            // that data is null, the aggregates are null.
            val aggregates = (resource4.data as BooksHomeViewModel.BooksListItemsWithAggregates?)?.aggregates
            result = Resource.Success(BooksHomeViewModel.BooksListItemsWithAggregates(items, aggregates), false)
        }
        return result
    }
}
