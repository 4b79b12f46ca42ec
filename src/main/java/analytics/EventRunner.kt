package analytics

import java.util.concurrent.Callable

/**
 * Lets a no-argument event lambda run as a Callable that returns Unit.
 */
class EventRunner(private val event: () -> Unit) : Callable<Unit> {

    override fun call() {
        event()
    }
}
