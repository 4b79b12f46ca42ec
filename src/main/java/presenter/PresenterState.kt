package presenter

/**
 * A state a BasePresenter holds for its screen; the screen renders the latest one.
 */
interface PresenterState
