/*
 * Holds the BooksRepository that BooksRequestMapper fetches books through.
 */
package books

import repository.BooksRepository

class BooksInteractor(val booksRepository: BooksRepository)
