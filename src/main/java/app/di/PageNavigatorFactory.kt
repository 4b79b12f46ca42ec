package app.di

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.pages.navigation.PageNavigator

/**
 * The page views' page navigator.
 */
class PageNavigatorFactory(
    private val module: ScreenModule,
    private val context: Provider<*>
) : Factory<PageNavigator> {

    override fun get(): PageNavigator {
        val contextValue = context.get() as Context
        return PageNavigator(contextValue, false)
    }
}
