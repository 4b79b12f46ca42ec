package app.di

/**
 * The screen module of the app graph: the page navigators and the screen and window size providers
 * are built on it. It holds no state.
 */
class ScreenModule
