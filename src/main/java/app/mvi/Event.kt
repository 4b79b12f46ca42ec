package app.mvi

/** What the user did on a screen, as its view model is told. */
interface Event
