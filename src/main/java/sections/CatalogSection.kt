package sections

/**
 * The lists of the books catalog a page request can be narrowed to; the request carries the
 * names as they are written here.
 */
@Suppress("EnumEntryName")
enum class CatalogSection {
    featured,
    newreleases,
    justadded,
}
