package analytics

/**
 * The analytics feature of the account component: the settings screen's and the media catalog's
 * event log (provided once per component by tracking.AnalyticsFactory).
 */
interface AnalyticsService {

    /** Logs the named event (e.g. a settings change the user made). */
    fun logEvent(event: String)
}
