package thumbnails

/** The address of an issue's thumbnail: its service's thumbnail server with the query string. */
object ThumbnailUrls {
    /** [baseUrl] (the service's "thumbnail-url" config value; "" when none is loaded yet) followed by [query]. */
    @JvmStatic
    fun buildUrl(baseUrl: String?, query: String): String = (baseUrl ?: "") + query
}
