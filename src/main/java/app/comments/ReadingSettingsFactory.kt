package app.comments

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The reading settings.
 */
class ReadingSettingsFactory : Factory<ReadingSettings> {

    override fun get(): ReadingSettings {
        return ReadingSettings()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = ReadingSettingsFactory()
    }
}
