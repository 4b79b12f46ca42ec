package app.books

import books.Book

/** Lets a list of books through only when it holds at least one. */
object NotEmptyPredicate : io.reactivex.functions.Predicate<List<Book>> {
    override fun test(books: List<Book>): Boolean = books.isNotEmpty()
}
