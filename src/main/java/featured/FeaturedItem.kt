package featured

/**
 * One entry of a hotspot's featured content: a publication the sponsor features ([cid] set,
 * [type] "newspaper", "magazine" or "book") or a document it offers to read ([type] "document",
 * at [url]), with its [title] and cover ([thumbnailUrl]).
 */
data class FeaturedItem(
    val id: String,
    val cid: String?,
    val title: String?,
    val type: String?,
    val url: String?,
    val thumbnailUrl: String?
) {
    val isDocument: Boolean
        get() = type.equals("document", ignoreCase = true)
}
