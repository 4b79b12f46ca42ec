package app.events

import app.catalog.CatalogEntry
import books.Book

/**
 * Posted on the event bus when a book of the library changed; listeners reload it by its cid.
 * [item] is the book's library entry (a hidden one is not reloaded).
 */
class BookEvent(val book: Book, override val item: CatalogEntry.Item) : CatalogEntry
