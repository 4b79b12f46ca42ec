package app.dradavo

/** What analytics and media tracking name an open issue by: its date and its publication's slug. */
class IssueTrackingInfo(private val dateString: String?, private val slug: String?) {
    fun getDateString(): String? = dateString

    fun getSlug(): String? = slug
}
