package state

/** What the publications picker shows: its list, or the search over the catalog. */
enum class PublicationsScreen { Publications, PublicationsSearch }
