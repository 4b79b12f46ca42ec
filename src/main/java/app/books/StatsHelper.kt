package app.books

/**
 * Reading statistics of books. ServiceLocator hands it out through statsHelperProvider; no caller
 * reads anything from it yet.
 */
class StatsHelper
