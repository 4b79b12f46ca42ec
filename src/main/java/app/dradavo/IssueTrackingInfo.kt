package app.dradavo

/** What analytics and media tracking name an open issue by: its date and its publication's slug. */
class IssueTrackingInfo(private val dateString: String?, private val slug: String?) {
    /** The issue's date string; empty when the issue has no key. */
    fun getDateString(): String = dateString ?: ""

    /** The publication's slug; empty when the issue has no key. */
    fun getSlug(): String = slug ?: ""
}
