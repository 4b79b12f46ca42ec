package app.events

/**
 * Posted after a navigation bar button has handed its click to its listener.
 */
class NavigationClickEvent
