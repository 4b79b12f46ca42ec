package app.ui2

/**
 * A one-off happening a view model hands to its screen (an error to show, ...), as opposed to the
 * state the screen keeps showing.
 */
abstract class Event
