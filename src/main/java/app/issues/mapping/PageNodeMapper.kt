package app.issues.mapping

/**
 * Maps a page node of the server's XML to a page.
 */
class PageNodeMapper
