package thumbnails

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The URL of an issue's page image on the image server: [build] gives the server's base ([cache])
 * and the page's query (cid, issue date, page, size), to be joined; null without a cid.
 */
class PageImageUrlBuilder {
    class Params(
        @JvmField val cid: String?,
        @JvmField val page: Int,
        @JvmField val issueDate: Date?,
        @JvmField val pageNumber: Int = page,
        @JvmField val pageId: String? = null,
        @JvmField val width: Int = 0,
        @JvmField val height: Int = 0
    )

    fun build(cache: String, params: Params): Pair<String, String>? {
        val cid = params.cid ?: return null
        val query = StringBuilder("app/?cid=").append(cid).append("&page=").append(params.pageNumber)
        params.issueDate?.let { query.append("&date=").append(SimpleDateFormat("yyyyMMdd", Locale.US).format(it)) }
        params.pageId?.let { query.append("&pageId=").append(it) }
        if (params.width > 0) query.append("&width=").append(params.width)
        if (params.height > 0) query.append("&height=").append(params.height)
        return cache to query.toString()
    }
}
