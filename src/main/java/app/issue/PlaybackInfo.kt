package app.issue

/**
 * Where a played media item sits, as media tracking reports it: the issue (its date string), the
 * issue's slug and the page number. The reader fills it in when a page's media starts.
 */
data class PlaybackInfo(
    val issueDate: String,
    val issueSlug: String,
    val pageNumber: String
) {
    // The same values under the names the players' tracking calls read them by.
    val mediaId: String get() = issueDate
    val title: String get() = issueSlug
    val source: String get() = pageNumber
    val trackingId: String get() = issueDate
    val trackingTitle: String get() = issueSlug
    val trackingSource: String get() = pageNumber
    val issueId: String get() = issueDate
    val pageName: String get() = issueSlug
    val sectionName: String get() = pageNumber
}
