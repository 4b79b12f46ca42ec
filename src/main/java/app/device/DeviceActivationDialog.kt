package app.device

import androidx.fragment.app.DialogFragment
import app.navigation.LoginFlowFactory
import app.providers.ContextHelper
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager

/**
 * Asks the user to activate this device for the account (or to sign in); what it needs is
 * injected by the app graph.
 */
class DeviceActivationDialog : DialogFragment() {
    lateinit var deviceManager: DeviceManager
    lateinit var serviceManager: ServiceManager
    lateinit var generalInfo: ContextHelper
    lateinit var userSettings: UserSettings
    lateinit var loginFlow: LoginFlowFactory
}
