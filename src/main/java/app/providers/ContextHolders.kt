@file:JvmName("ContextHolders")

package app.providers

import android.content.Context
import app.di.ContextModule
import dagger.internal.Factory
import javax.inject.Provider

/*
 * ContextHolderProvider under the types its two kinds give, for Kotlin graphs: kind 1 on the
 * context module gives the app's Context, kind 0 on a context source gives a new AppConfiguration.
 */

@Suppress("UNCHECKED_CAST")
fun contextHolder(kind: Int, module: ContextModule): Factory<Context> =
    ContextHolderProvider(kind, module) as Factory<Context>

@Suppress("UNCHECKED_CAST")
fun contextHolder(kind: Int, contextSource: Provider<Context>): Factory<AppConfiguration> =
    ContextHolderProvider(kind, contextSource) as Factory<AppConfiguration>
