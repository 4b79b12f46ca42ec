package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/** Emits [value] on this channel from a coroutine of [scope]. */
fun <T> SendChannel<T>.emit(scope: CoroutineScope, value: T) {
    scope.launch { send(value) }
}
