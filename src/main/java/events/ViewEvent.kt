package events

/** An event a screen hands to its view model. */
interface ViewEvent
