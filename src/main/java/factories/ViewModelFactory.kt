/*
 * Builds the hot zone view model for the dependency graph by reading six star-projected providers,
 * casting each to its constructor parameter's type and passing them in constructor order (profile,
 * settings, services, service states, reachability, tracker).
 */
package factories

import app.analytics3.CompositeAnalyticsTracker
import app.catalog3.ServiceStateManager
import app.providers.UserSettings
import app.ui2.ServiceReachability
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider
import profile.ProfileRepo

/** The hot zone screen's view model, a new one per call on the account graph's objects. */
class ViewModelFactory(
    private val profileRepo: Provider<*>,
    private val userSettings: Provider<*>,
    private val serviceManager: Provider<*>,
    private val serviceStates: Provider<*>,
    private val reachability: Provider<*>,
    private val analyticsTracker: Provider<*>,
) : Factory<HotzoneViewModel> {

    /**
     * The providers are untyped, so a provider wired into the wrong slot still compiles and only
     * fails here, when its cast throws ClassCastException; every call reads all six anew.
     */
    override fun get(): HotzoneViewModel = HotzoneViewModel(
        profileRepo.get() as ProfileRepo,
        userSettings.get() as UserSettings,
        serviceManager.get() as ServiceManager,
        serviceStates.get() as ServiceStateManager,
        reachability.get() as ServiceReachability,
        analyticsTracker.get() as CompositeAnalyticsTracker,
    )
}
