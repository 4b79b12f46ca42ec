/*
 * Appends a new page of search results to the books already shown, then stores the combined list
 * and the next continuation on the view model.
 */
package app.publications

import books.Book
import books.BookSearchResult
import app.ui2.Resource

class ResultsMergeLambda(private val data: List<Book>?, private val vm: SearchViewModel2) : (BookSearchResult) -> Unit {

    override fun invoke(result: BookSearchResult) {
        // For example, 10 earlier books plus 5 new ones give 15, with the earlier books first; a
        // null data list starts the list empty.
        val list = ArrayList<Book>()
        if (data != null) {
            list.addAll(data)
        }
        list.addAll(result.books)
        val suggestions = vm.suggestionResults
        // A Success is published only when suggestionResults already holds a value, otherwise it
        // is set to null. Its flag is true when another page exists, and the continuation is saved
        // in both cases.
        val success = if (suggestions.value != null) {
            Resource.Success<List<Book>>(
                list,
                result.continuation != null
            )
        } else {
            null
        }
        suggestions.value = success
        vm.continuation = result.continuation
    }
}
