package app.books

/**
 * The books of the user's library. ServiceLocator hands it out through libraryStoreProvider; no
 * caller reads anything from it yet.
 */
class LibraryStore
