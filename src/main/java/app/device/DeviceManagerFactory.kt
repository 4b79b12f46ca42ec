/*
 * Builds a new device manager on each get() by reading the user settings, general info, service
 * manager and region helper providers in that order and casting each value to its type.
 */
package app.device

import dagger.internal.Factory
import javax.inject.Provider
import app.providers.ContextHelper
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager

/**
 * The account's device manager.
 */
class DeviceManagerFactory(
    private val userSettings: Provider<*>,
    private val generalInfo: Provider<*>,
    private val serviceManager: Provider<*>,
    private val regionHelper: Provider<*>
) : Factory<DeviceManager> {

    override fun get(): DeviceManager {
        val userSettingsValue = userSettings.get() as UserSettings
        val generalInfoValue = generalInfo.get() as ContextHelper
        val serviceManagerValue = serviceManager.get() as ServiceManager
        val regionHelperValue = regionHelper.get() as RegionHelper
        // A provider giving a value of another type throws ClassCastException before any manager
        // is made.
        return DeviceManager(userSettingsValue, generalInfoValue, serviceManagerValue, regionHelperValue)
    }
}
