/*
 * On each emission, empties the counter registry's regions, countries and languages caches and
 * refreshes the view model's config key from the current service. It then reloads categories with
 * the emitted flag.
 */
package app.publications

import app.catalog.ConfigKeys
import filters.CounterRegistry

internal class ApplyNotificationPermissionAction(private val viewModel: PublicationsHubViewModel) : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        val registry = CounterRegistry.getInstance()
        // Empty each of the registry's caches
        synchronized(registry.regions) {
            // Each cache is locked on itself and a failure is only logged, so the remaining caches
            // are still trimmed.
            try {
                registry.regions.trimToSize(-1)
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
            }
        }
        synchronized(registry.countries) {
            try {
                registry.countries.trimToSize(-1)
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
            }
        }
        synchronized(registry.languages) {
            try {
                registry.languages.trimToSize(-1)
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
            }
        }
        if (PublicationsHubViewModel.currentService != null) {
            viewModel.configKey = ConfigKeys.forService(PublicationsHubViewModel.currentService).value() as String?
        }
        // A null emission throws NullPointerException here, after the caches were already emptied.
        PublicationsHubViewModel.loadCategories(viewModel, b!!)
    }
}
