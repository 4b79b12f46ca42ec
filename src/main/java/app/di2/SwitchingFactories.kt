@file:JvmName("SwitchingFactories")

package app.di2

import app.di.ContextModule
import app.remote.RemoteApi
import dagger.internal.Factory
import queue.RequestQueue

/*
 * ContextFactory under the types its two bindings give, for Kotlin graphs: on the context module
 * it gives the shared request queue (ConfigClient), on the network module the server's RemoteApi.
 */

@Suppress("UNCHECKED_CAST")
fun switchingFactory(module: ContextModule, contextProvider: Factory<*>, id: Int): Factory<RequestQueue> =
    ContextFactory(module, contextProvider, id) as Factory<RequestQueue>

@Suppress("UNCHECKED_CAST")
fun switchingFactory(module: PrimitiveBoxes, apiClientProvider: Factory<*>, id: Int): Factory<RemoteApi> =
    ContextFactory(module, apiClientProvider, id) as Factory<RemoteApi>
