package app.mvi

/** A link the screen is to open (or none), as its view model sends it once. */
interface LinkEvent
