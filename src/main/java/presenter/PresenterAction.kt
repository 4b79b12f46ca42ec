package presenter

/**
 * What a screen sends to its BasePresenter (BasePresenter.dispatch).
 */
interface PresenterAction
