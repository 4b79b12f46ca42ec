package app.books

import app.model.BooksListItem
import app.ui2.Resource

/**
 * Puts the updated book in place of the given one in the categories list. Nothing changes unless
 * the categories LiveData currently holds a Success.
 */
class ReplaceBookInListLambda(
    private val viewModel: BookDetailsViewModel,
    private val book: BooksListItem
) : kotlin.jvm.functions.Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val updatedBook = value as BooksListItem
        val vm = viewModel
        val categoriesData = vm.categoriesLiveData.value
        if (categoriesData is Resource.Success) {
            val updatedList = categoriesData.data.map {
                // Items are compared with equals, so every item equal to the book is replaced, not
                // only the first.
                if (it == book) {
                    updatedBook
                } else {
                    it
                }
            }

            vm.categoriesLiveData.postValue(Resource.Success(updatedList, false))
        }
    }
}
