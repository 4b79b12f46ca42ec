package app.events

/** What an event reaches: it handles the event when told. */
interface EventTarget {
    fun handle()
}
