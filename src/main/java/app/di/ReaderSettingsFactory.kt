package app.di

import dagger.internal.Factory
import javax.inject.Provider
import app.providers.AppConfiguration
import app.reader.ReaderSettings

/**
 * The reader's settings.
 */
class ReaderSettingsFactory(
    private val registry: SharingUseCaseRegistry,
    private val appConfiguration: Provider<*>
) : Factory<ReaderSettings> {

    override fun get(): ReaderSettings {
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        return ReaderSettings(registry, appConfigurationValue)
    }
}
