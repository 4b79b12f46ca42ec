package app.reader

import app.di.SharingUseCaseRegistry
import app.providers.AppConfiguration

/**
 * The reader's settings (the trackers it reports to and the configuration's reading options).
 */
class ReaderSettings(
    val registry: SharingUseCaseRegistry,
    val appConfiguration: AppConfiguration
)
