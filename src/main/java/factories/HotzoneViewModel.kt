package factories

import androidx.lifecycle.ViewModel
import app.analytics3.CompositeAnalyticsTracker
import app.catalog3.ServiceStateManager
import app.providers.UserSettings
import app.ui2.ServiceReachability
import com.evsanor.android.core.ServiceManager
import profile.ProfileRepo

/**
 * The view model of the hot zone screen (the mirovik the device is in and its offer), on the
 * account graph's profile, settings, services, service states, reachability and tracker.
 */
class HotzoneViewModel(
    private val profileRepo: ProfileRepo,
    private val userSettings: UserSettings,
    private val serviceManager: ServiceManager,
    private val serviceStates: ServiceStateManager,
    private val reachability: ServiceReachability,
    private val analyticsTracker: CompositeAnalyticsTracker,
) : ViewModel()
