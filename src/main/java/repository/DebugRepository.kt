package repository

import app.di.ServiceLocator

/**
 * What the settings' hidden debug console changes beyond the stored settings: debug mode itself
 * and the device's activation.
 */
class DebugRepository {

    /** Debug mode on or off ("debug_mode": on, the start takes the server mode set under "debug_mode.server_mode"). */
    fun setEnabled(enabled: Boolean) {
        ServiceLocator.getInstance().getUserSettings().preferences.edit().putBoolean(SettingsRepository.KEY_DEBUG_MODE, enabled).commit()
    }

    /** The server mode the next start takes in debug mode ("debug_mode.server_mode", see ServiceLocator). */
    fun setService(service: String) {
        ServiceLocator.getInstance().getUserSettings().preferences.edit().putString(SettingsRepository.KEY_DEBUG_MODE + ".server_mode", service).commit()
    }

    /**
     * Resets the device's activation: the current service is unregistered and forgotten, and the
     * device registers anew (the default registration a first start makes).
     */
    fun reset() {
        val locator = ServiceLocator.getInstance()
        val authorization = locator.authorizationManager
        authorization.deauthorize(locator.getServiceManager().getCurrentService(), false)
        authorization.registerDefault()
    }
}
