package app.modules

/**
 * The navigation module: the app component builds its login flow helpers on it, the content graph
 * its home screen and content factories. It holds no state.
 */
class NavigationModule
