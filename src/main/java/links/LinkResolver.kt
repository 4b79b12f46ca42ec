package links

import android.net.Uri

/**
 * Reads the place of the app an incoming link names: for the app's own links
 * (`scheme://place/...`) the host, for web links the first path segment; lower case, null when
 * the link names none.
 */
class LinkResolver {

    fun placeOf(uri: Uri): String? {
        val scheme = uri.scheme?.lowercase()
        val place = if (scheme == "http" || scheme == "https") uri.pathSegments.firstOrNull() else uri.host
        return place?.lowercase()?.takeIf { it.isNotEmpty() }
    }
}
