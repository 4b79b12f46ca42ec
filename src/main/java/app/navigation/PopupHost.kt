package app.navigation

/**
 * The state of the main screen's navigation bar that NavigationBarController makes once
 * (createState): whether the bar is shown.
 */
class PopupHost : NavigationItem()
