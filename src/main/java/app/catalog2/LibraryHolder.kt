package app.catalog2

/**
 * The library that MyLibraryItemDownloader downloads into, taken from ServiceLocator's
 * libraryHolderProvider. Neither reads a member of it yet.
 */
class LibraryHolder
