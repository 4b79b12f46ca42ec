package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/** Sends [value] on this channel from a coroutine of [scope], so the caller does not suspend. */
fun <T> SendChannel<T>.sendIn(scope: CoroutineScope, value: T) {
    scope.launch { send(value) }
}
