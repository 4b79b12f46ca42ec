package model

/**
 * Where the publications picker asks its screen to go.
 */
sealed class NavigationEvent {

    /** Leave the picker ([destination]); [active] while nothing has been picked yet. */
    class Back(val destination: String, val active: Boolean) : NavigationEvent()
}
