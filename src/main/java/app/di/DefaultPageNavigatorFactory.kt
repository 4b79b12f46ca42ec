/*
 * Builds a new page navigator on each get() over the context its provider gives, always passing
 * true as the constructor's second argument.
 */
package app.di

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.pages.navigation.PageNavigator

/**
 * The graph's default page navigator.
 */
class DefaultPageNavigatorFactory(
    private val module: ScreenModule,
    private val context: Provider<*>
) : Factory<PageNavigator> {

    override fun get(): PageNavigator {
        val contextValue = context.get() as Context
        return PageNavigator(contextValue, true)
    }
}
