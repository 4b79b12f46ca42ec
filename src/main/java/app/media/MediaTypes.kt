package app.media

/**
 * The kinds of media the video view plays, as named in media tracking calls
 * (CompositeAnalyticsTracker.validateTrackingArgs, VideoView's reportMediaEvent).
 */
class MediaTypes {
    enum class MediaType {
        audio,
        video,
    }
}
