package app.device

import app.providers.ContextHelper
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager

/**
 * The devices activated for the account (activation and the device limit).
 */
class DeviceManager(
    val userSettings: UserSettings,
    val generalInfo: ContextHelper,
    val serviceManager: ServiceManager,
    val regionHelper: RegionHelper
)
