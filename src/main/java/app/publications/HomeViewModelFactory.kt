package app.publications

import dagger.internal.Factory
import javax.inject.Provider
import app.providers.AppConfiguration

/**
 * The catalog home's view model, a new one per call.
 */
class HomeViewModelFactory(
    private val appConfiguration: Provider<*>
) : Factory<HomeViewModel> {

    override fun get(): HomeViewModel = HomeViewModel(
        appConfiguration.get() as AppConfiguration
    )
}
