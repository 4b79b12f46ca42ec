package app.navigation

import app.analytics3.CompositeAnalyticsTracker

/**
 * The page the screens in front say they show ([setPage], e.g. the collection screen as the home
 * page): a page that changes is reported to the trackers as a view of that section.
 */
class PageTracker(private val tracker: () -> CompositeAnalyticsTracker) {

    private var page: PageTracking.PageType? = null

    fun setPage(screen: Any, page: PageTracking.PageType) {
        if (this.page == page) return
        this.page = page
        timber.log.Timber.d("Page %s shown by %s", page, screen.javaClass.simpleName)
        tracker().openSection(page.name)
    }

    /** A screen came up (My Library on each resume): reported to the trackers as a view of that screen. */
    fun trackScreen(screen: Any, name: tracking.ScreenTracker.Screen) {
        timber.log.Timber.d("Screen %s shown by %s", name, screen.javaClass.simpleName)
        tracker().openSection(name.name)
    }
}
