/*
 * Pairs one fixed book with each availability value it is given, with the book first.
 */
package app.books

import books.Book
import books.ContentAvailability

class BookAvailabilityMapper(private val book: Book) : (ContentAvailability) -> kotlin.Pair<Book, ContentAvailability> {
    override fun invoke(it: ContentAvailability): kotlin.Pair<Book, ContentAvailability> = book to it
}
