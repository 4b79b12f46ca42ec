package subscriptions

import io.reactivex.functions.Consumer

/**
 * The success handler of a background request nobody waits for: the request has already stored and
 * published its result, so the value is only logged.
 */
class SuccessCallback : Consumer<Any?> {
    override fun accept(value: Any?) {
        timber.log.Timber.d("background request done: %s", value)
    }
}
