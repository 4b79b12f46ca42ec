package app.issue

/**
 * What media tracking reports of the played item: its id, title and source.
 */
data class PlaybackInfo(
    val mediaId: String,
    val title: String,
    val source: String
) {
    // The same values under the names of the tracking calls that report them.
    val trackingId: String get() = mediaId
    val trackingTitle: String get() = title
    val trackingSource: String get() = source
    val issueId: String get() = mediaId
    val pageName: String get() = title
    val sectionName: String get() = source
}
