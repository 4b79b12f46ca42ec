package services

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The readers waiting for their issue to become readable: a reader registers while it is in front
 * (onResume to onPause) and is told through [Listener.onReady].
 */
object ReaderReadyNotifier {
    @JvmField
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    fun interface Listener {
        fun onReady()
    }
}
