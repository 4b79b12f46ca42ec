package home

/** What the home screen is asked to do from outside it (the flow router's top-news navigation). */
sealed class HomeAction {

    /** Back to the top of the home feed. */
    object ScrollToTop : HomeAction()
}
