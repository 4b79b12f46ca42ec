package flowutil

import kotlinx.coroutines.flow.Flow

/** Collects every value of the flow with [action], in order, suspending until the flow ends. */
suspend fun <T> Flow<T>.collectWith(action: suspend (T) -> Unit) {
    collect { action(it) }
}
