package subscriptions

import io.reactivex.functions.Consumer

/**
 * The shared error handler of background requests nobody waits for (such as the subscription
 * status asked for after a registration): the failure is logged and otherwise dropped.
 */
class ErrorCallback : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        timber.log.Timber.e(error)
    }

    companion object {
        @JvmField
        val instance = ErrorCallback()
    }
}
