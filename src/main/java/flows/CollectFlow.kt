package flows

import kotlinx.coroutines.flow.Flow

/** Hands each value of [flow] to [action], in order, until the flow completes or is cancelled. */
suspend fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collect { action(it) }
