package model

import books.Book

/**
 * One entry of the user's books library on the books service: the book and when it was added.
 */
data class LibraryBook(
    val book: Book? = null,
    val addedDate: String? = null,
)
