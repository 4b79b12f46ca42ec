/*
 * Holds analytics trackers, empty by default, and toString prints them under the name Params.
 */
package app.main

import app.analytics.ArticleAnalytics

data class TrackersParams(val trackers: List<ArticleAnalytics> = emptyList()) {
    override fun toString(): String = "Params(trackers=$trackers)"
}
