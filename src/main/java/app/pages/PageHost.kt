package app.pages

/**
 * Where the page count of the issue open in the reader is kept for the catalog's consumers that
 * read it when they run; 0 while no issue is open.
 */
object PageHost {
    @JvmStatic
    @Volatile
    var pageCount: Int = 0
}
