package app.events

import books.Book

/** Posted on the event bus when a book of the library changed; listeners reload it by its cid. */
class BookEvent(val book: Book)
