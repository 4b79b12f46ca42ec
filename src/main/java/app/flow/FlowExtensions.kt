package app.flow

import app.catalog.ConfigKeys
import app.collections2.FeedAdapter
import app.reading.Issue
import com.evsanor.android.core.Service
import section.SectionBuilder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The image of page [number] of the issue on [service]'s thumbnail server (the issue's own service
 * without one): null while the server's address is not known yet (its config then loads).
 */
fun Issue.getPreviewPage(number: Int, service: Service?): String? {
    val base = ConfigKeys.forService(service ?: this.service).value()
    val cid = getCid()
    if (base.isNullOrEmpty() || cid.isNullOrEmpty()) return null
    val query = StringBuilder(base).append("?cid=").append(cid).append("&page=").append(number)
    getFormattedDate()?.let { query.append("&date=").append(it) }
    return query.toString()
}

/** The issue's date written with [pattern] in [locale] (the date in its id without a publish date); "" without one. */
fun Issue?.format(pattern: String, locale: Locale): String {
    val date = this?.publishDate ?: Issue.parseDate(this?.id) ?: return ""
    return SimpleDateFormat(pattern, locale).format(date)
}

/** How the adapter lays its rows out for the screen (its section builder). */
var FeedAdapter.layoutConfig: SectionBuilder
    get() = sectionBuilder
    set(value) {
        sectionBuilder = value
    }
