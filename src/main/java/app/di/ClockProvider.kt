package app.di

/**
 * The services module of the app component: the catalog, home feed and library factories are built
 * on it. It holds no state.
 */
class ClockProvider
