/*
 * Builds a new PublicationViewModel on every get call from five providers, each value cast in
 * order to the constructor's parameter types: BundleSyncManager, StringResolver, AppConfiguration,
 * NotificationPermissionChecker and ServiceManager.
 */
package app.publications

import dagger.internal.Factory
import javax.inject.Provider
import app.permissions.NotificationPermissionChecker
import app.providers.AppConfiguration
import app.ui2.StringResolver
import bundle.sync.BundleSyncManager
import com.evsanor.android.core.ServiceManager

/**
 * The publication screen's view model, a new one per call.
 */
class PublicationViewModelFactory(
    private val bundleRepository: Provider<*>,
    private val resourcesManager: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val notificationPermissionChecker: Provider<*>,
    private val serviceManager: Provider<*>
) : Factory<PublicationViewModel> {

    /**
     * The providers are untyped, so one yielding another type fails here with ClassCastException;
     * nothing is kept between calls, so each call asks every provider again.
     */
    override fun get(): PublicationViewModel = PublicationViewModel(
        bundleRepository.get() as BundleSyncManager,
        resourcesManager.get() as StringResolver,
        appConfiguration.get() as AppConfiguration,
        notificationPermissionChecker.get() as NotificationPermissionChecker,
        serviceManager.get() as ServiceManager
    )
}
