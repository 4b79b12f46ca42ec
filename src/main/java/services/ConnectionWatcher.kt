package services

/**
 * Watches for the connection to come back: each true result of a reachability check (handed to
 * app.ui.listeners.ResultConsumer, kind 1) tells the listeners, while [config] is active.
 */
class ConnectionWatcher(
    val config: Config,
    private val listeners: List<Listener>
) {
    /** Whether the watcher acts on results now. */
    interface Config {
        fun isActive(): Boolean
    }

    interface Listener {
        fun onConnectionRestored()
    }

    fun listeners(): List<Listener> = listeners
}
