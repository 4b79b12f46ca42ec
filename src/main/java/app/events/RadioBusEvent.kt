package app.events

/** A radio service's news for the radio screen, on the app's bus ([event]: e.g. its new data provider). */
class RadioBusEvent(@JvmField val event: Any)
