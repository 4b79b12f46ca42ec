package app.publications

import books.Book
import books.BookSearchResult
import app.ui2.Resource

class ResultsMergeLambda(private val data: List<Book>?, private val vm: SearchViewModel2) : (BookSearchResult) -> Unit {

    override fun invoke(p1: BookSearchResult) {
        // Earlier pages come first (a null list means none), followed by the new page's books.
        val list = ArrayList<Book>()
        if (data != null) {
            list.addAll(data)
        }
        list.addAll(p1.books)
        val suggestions = vm.suggestionResults
        // Only updates when suggestions already hold a value; otherwise they remain null.
        val success = if (suggestions.value != null) {
            Resource.Success<List<Book>>(
                list,
                p1.continuation != null
            )
        } else {
            null
        }
        suggestions.value = success
        vm.continuation = p1.continuation
    }
}
