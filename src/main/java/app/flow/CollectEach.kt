package app.flow

import kotlinx.coroutines.flow.Flow

/** Collects the flow, handing each value to [action] in turn (the collectors' `collect { }`). */
suspend fun <T> Flow<T>.collectEach(action: suspend (T) -> Unit) = collect { action(it) }
