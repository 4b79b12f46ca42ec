package app.general

/** The general providers module of the main navigation and OMS graphs. It holds no state. */
class GeneralProvidersModule
