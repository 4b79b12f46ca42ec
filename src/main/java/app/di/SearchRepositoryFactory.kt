package app.di

import dagger.internal.Factory
import javax.inject.Provider
import app.core.AuthenticationService
import app.search.SearchRepository

/**
 * The search repository on the module's context.
 */
class SearchRepositoryFactory(
    private val module: ContextModule,
    private val authenticationService: Provider<*>
) : Factory<SearchRepository> {

    override fun get(): SearchRepository {
        val authenticationServiceValue = authenticationService.get() as AuthenticationService
        return SearchRepository(module.context, authenticationServiceValue)
    }
}
