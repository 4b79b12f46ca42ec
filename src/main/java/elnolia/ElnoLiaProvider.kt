/*
 * Builds the ElnoLia view model for the dependency graph: each of the five star-projected
 * providers is read and cast to the type the view model's constructor declares, then passed in the
 * same order.
 */
package elnolia

import app.analytics3.CompositeAnalyticsTracker
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/** The ElnoLia window's view model, a new one per call on the account graph's objects. */
class ElnoLiaProvider(
    private val analyticsTracker: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val contextHelper: Provider<*>,
    private val userSettings: Provider<*>,
    private val serviceManager: Provider<*>,
) : Factory<ElnoLiaViewModel> {

    /**
     * Every call reads each provider again, so whether objects are shared depends on those
     * providers; a provider yielding another type throws ClassCastException at its cast.
     */
    override fun get(): ElnoLiaViewModel = ElnoLiaViewModel(
        analyticsTracker.get() as CompositeAnalyticsTracker,
        appConfiguration.get() as AppConfiguration,
        contextHelper.get() as ContextHelper,
        userSettings.get() as UserSettings,
        serviceManager.get() as ServiceManager,
    )
}
