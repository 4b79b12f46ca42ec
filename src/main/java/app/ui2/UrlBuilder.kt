/*
 * Builds request URLs from a base URL and optional Parameters, appending each non-null value as a
 * query parameter in a fixed order. It can also split the result into base and query parts. A null
 * or empty base gives "" from the builders and null from splitUrl. UrlProvider lets a caller
 * supply the base and the parameters together.
 */
package app.ui2

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UrlBuilder {

    /**
     * Every field is optional, and null fields are left out of the URL.
     */
    data class Parameters(
        val cid: String? = null,
        val page: Int? = null,
        val date: Date? = null,
        val dateAsString: String? = null,
        val version: Int? = null,
        val expungeVersion: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val ticket: String? = null
    )

    /**
     * Supplies base and parameters as one object for buildProviderUrl.
     */
    interface UrlProvider {
        fun getParameters(): Parameters
        fun getBaseUrl(): String?
    }

    /**
     * Formats a date as eight digits, year then month then day.
     */
    val dateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * Parameters are added in the order cid, v, ver, date, page, width, height, ticket, and
     * Uri.Builder encodes their values; e.g. cid "a", version 3 and page 2 on base "b" give
     * "b?cid=a&v=3&page=2".
     */
    fun buildUrl(baseUrl: String?, parameters: Parameters): String {
        if (baseUrl.isNullOrEmpty()) {
            return ""
        }

        val builder = Uri.parse(baseUrl).buildUpon()

        parameters.cid?.let { builder.appendQueryParameter("cid", it) }
        parameters.version?.let { builder.appendQueryParameter("v", it.toString()) }
        // A version of "0" is treated like none and left out.
        if (parameters.expungeVersion != null && parameters.expungeVersion != "0") {
            builder.appendQueryParameter("ver", parameters.expungeVersion)
        }
        // A Date takes precedence; dateAsString is used only when date is null and the string is
        // non-empty.
        if (parameters.date != null) {
            builder.appendQueryParameter("date", dateFormat.format(parameters.date))
        } else if (!parameters.dateAsString.isNullOrEmpty()) {
            builder.appendQueryParameter("date", parameters.dateAsString)
        }
        parameters.page?.let { builder.appendQueryParameter("page", it.toString()) }
        parameters.width?.let { builder.appendQueryParameter("width", it.toString()) }
        parameters.height?.let { builder.appendQueryParameter("height", it.toString()) }
        parameters.ticket?.let { builder.appendQueryParameter("ticket", it) }

        return builder.build().toString()
    }

    fun buildProviderUrl(urlProvider: UrlProvider): String {
        val baseUrl = urlProvider.getBaseUrl()

        // Checked here as well, so getParameters is not called when there is no base.
        if (baseUrl.isNullOrEmpty()) {
            return ""
        }

        return buildUrl(baseUrl, urlProvider.getParameters())
    }

    fun splitUrl(baseUrl: String?, parameters: Parameters): Pair<String, String>? {
        if (baseUrl.isNullOrEmpty()) {
            return null
        }

        // e.g. "b?cid=a" splits into ("b", "?cid=a"); with no parameters the pair is ("b", "").
        val splitted = buildUrl(baseUrl, parameters).split('?')

        return if (splitted.size > 1) {
            // Puts back the "?" that split removed.
            Pair(splitted[0], "?" + splitted[1])
        } else {
            Pair(splitted[0], "")
        }
    }
}
