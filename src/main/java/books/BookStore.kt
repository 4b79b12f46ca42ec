package books

import repository.BooksRepository

/**
 * Holds the repository that ItemLoadAction uses for book fetches.
 */
class BookStore(val booksRepository: BooksRepository) {
}
