/*
 * Dagger factory that builds a new NewspaperMapper on each get(), wrapping the newspaper provider
 * taken from the ServiceLocator instance.
 */
package app.di.modules

import app.di.ServiceLocator
import mapping.NewspaperMapper
import dagger.internal.Factory as d_2

class NewspaperProviderFactory(private val module: NewspaperModule) : d_2<NewspaperMapper> {
    override fun get(): NewspaperMapper {
        val newspaperProvider = ServiceLocator.getInstance().getNewspaperProvider()
        return NewspaperMapper(newspaperProvider)
    }
}
