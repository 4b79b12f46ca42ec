package app.navigation

/**
 * The tabs the navigation bar can show; each tab leads to one part of the app.
 */
enum class NavigationTab {
    EXIT,
    HOME,
    LOCAL_STORE,
    MY_LIBRARY,
    MORE,
}
