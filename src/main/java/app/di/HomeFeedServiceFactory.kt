/*
 * Builds a new home feed service on each get() from the context provider; a value that is not a
 * Context fails the cast.
 */
package app.di

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.home.HomeFeedService

/**
 * The home feed service.
 */
class HomeFeedServiceFactory(
    private val module: ClockProvider,
    private val context: Provider<*>
) : Factory<HomeFeedService> {

    override fun get(): HomeFeedService {
        val contextValue = context.get() as Context
        return HomeFeedService(contextValue)
    }
}
