package pages

/** A link on a page to another page of the issue, by its number. */
class PageLink(@JvmField val pageNumber: Int)
