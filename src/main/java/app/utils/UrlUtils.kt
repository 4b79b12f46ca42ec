package app.utils

object UrlUtils {
    /** An http(s) URL that can be loaded. */
    @JvmStatic
    fun isValid(url: String?): Boolean =
        !url.isNullOrBlank() && (url.startsWith("http://") || url.startsWith("https://"))
}
