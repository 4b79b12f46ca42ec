package app.books

import books.Book
import books.BookSearchResult
import io.reactivex.Single

/** The "more books" rows of the details, under the name the category rows' updates read them by. */
val BookDetailsViewModel.categoriesLiveData
    get() = moreBooksLiveData

/** A category's books for the details of [book]: [BookDetailsViewModel.mapWithBook]. */
fun BookDetailsViewModel.Companion.mapBooks(books: Single<BookSearchResult>, book: Book): Single<BookSearchResult> =
    BookDetailsViewModel.mapWithBook(books, book)
