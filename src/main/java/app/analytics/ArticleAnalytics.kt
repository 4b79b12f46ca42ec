package app.analytics

import app.analytics3.ReaderEventSink

/**
 * A tracker the app adds at start-up (TrackersParams): AppInitializer calls [create] once per
 * entry and adds the tracker it builds to the tracking service.
 */
fun interface ArticleAnalytics {
    fun create(): ReaderEventSink
}
