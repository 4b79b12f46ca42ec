package app.events

/** A screen's subscription to app events, ended with [unsubscribe]. */
fun interface EventSubscription {
    fun unsubscribe()
}
