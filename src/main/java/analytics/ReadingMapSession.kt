package analytics

/**
 * What a flow's reading map is recorded under: the flow's name ("Articles", "Bookmarks",
 * "Topnews", "Search") and the stats type of its rows.
 */
class ReadingMapSession(val name: String, val type: Int)
