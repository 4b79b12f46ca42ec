/*
 * Creates a new StringResolver around the context from contextProvider on each get(); appModule is
 * held but not used.
 */
package app.di

import android.content.Context
import app.ui2.StringResolver
import factory.Factory

class ContextNetworkFactory(
    private val appModule: AppModule,
    private val contextProvider: Factory<Context>
) : Factory<StringResolver> {
    override fun get(): StringResolver {
        return StringResolver(contextProvider.get())
    }
}
