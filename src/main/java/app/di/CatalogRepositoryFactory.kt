/*
 * Builds a new catalog repository on each get() with the context its provider gives, cast to
 * Context.
 */
package app.di

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import app.core.CatalogRepository

/**
 * The catalog repository.
 */
class CatalogRepositoryFactory(
    private val module: ClockProvider,
    private val context: Provider<*>
) : Factory<CatalogRepository> {

    override fun get(): CatalogRepository {
        val contextValue = context.get() as Context
        return CatalogRepository(contextValue)
    }
}
