package app.about

import app.providers.AppConfiguration
import app.providers.ContextHelper
import dagger.internal.Factory
import javax.inject.Provider

/** A new AboutViewModel per call, on the graph's registration info and configuration. */
class AboutViewModelFactory(
    private val contextHelper: Provider<*>,
    private val appConfiguration: Provider<*>
) : Factory<AboutViewModel> {

    override fun get(): AboutViewModel =
        AboutViewModel(contextHelper.get() as ContextHelper, appConfiguration.get() as AppConfiguration)
}
