package app.flow

import app.collections2.FeedAdapter
import app.reading.Issue
import section.SectionBuilder
import java.text.SimpleDateFormat
import java.util.Locale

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
