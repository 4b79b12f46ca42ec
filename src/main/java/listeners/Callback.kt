package listeners

/**
 * What a presenter hands its screen for the results the screen reports back
 * (BasePresenter.createCallback); EmptyCallback is the one for screens that report nothing.
 */
interface Callback
