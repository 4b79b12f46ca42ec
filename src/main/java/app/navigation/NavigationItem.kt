package app.navigation

/**
 * The state of the navigation bar that its controller creates (createState): whether the bar is
 * shown. The presenter sets it when it builds the bar; the main screen reads it to show or hide
 * the bar's container once the splash closes.
 */
open class NavigationItem {

    var isVisible: Boolean = false
}
