package app.navigation

/**
 * The pages a screen tells the page tracker (ServiceLocator's bmService.setPage) it is showing.
 */
class PageTracking {

    /** A tracked page: the collection screen reports itself as the home page. */
    enum class PageType { HOME }
}
