package app.books

/**
 * Access to the stored books. ServiceLocator hands it out through bookDaoProvider; no caller
 * reads anything from it yet.
 */
class BookDao
