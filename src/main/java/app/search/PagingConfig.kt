package app.search

/**
 * How the server's search answers are paged: [pageSize] results asked for at a time.
 */
class PagingConfig(@JvmField val pageSize: Int) {

    companion object {
        /** The page of the publications search (three rows of six). */
        const val DEFAULT_PAGE_SIZE = 18
    }
}
