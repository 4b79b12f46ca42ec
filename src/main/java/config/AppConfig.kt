package config

import app.di.ServiceLocator
import repository.SettingsRepository

object AppConfig {

    /** Debug mode was unlocked in the settings ("debug_mode"). */
    val debugEnabled: Boolean
        get() = ServiceLocator.getInstance().getUserSettings().preferences.getBoolean(SettingsRepository.KEY_DEBUG_MODE, false)
}
