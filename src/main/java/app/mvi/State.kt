package app.mvi

/** What a screen renders, as its view model holds it. */
interface State
