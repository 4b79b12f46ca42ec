/*
 * Posts the received list to moreBooksLiveData as a Success holding only its BooksListItem
 * entries. A null list throws, because of the !! assertion.
 */
package app.books

import app.ui2.Resource
import books.BooksListItem

class BooksLoadedHandler(private val viewModel: BookDetailsViewModel) : (List<Any?>?) -> Unit {

    override fun invoke(list: List<Any?>?) {
        viewModel.moreBooksLiveData.postValue(Resource.Success(list!!.filterIsInstance<BooksListItem>(), false))
    }
}
