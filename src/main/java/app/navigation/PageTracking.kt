package app.navigation

/**
 * The pages a screen tells the page tracker (ServiceLocator's bmService.setPage) it is showing.
 */
class PageTracking {

    /** A tracked page: the home screen and the collection screen report themselves as the home page. */
    enum class PageType { HOME }
}
