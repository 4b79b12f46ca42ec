/*
 * Serves as a consumer that either forwards values to a wrapped function or handles a freshly
 * loaded catalog list. For a catalog it clears the loading flag and then either discards the data,
 * when a reload is pending, or records the update time and system language and posts a
 * CatalogLoadedEvent.
 */
package app.catalog5

import app.catalog2.CatalogManager
import app.catalogevents.CatalogLoadedEvent
import app.di.ServiceLocator
import bus.EventBus
import java.util.Date

/** Kinds 0-4 forward to a wrapped callback; any other kind handles a freshly loaded catalog. */
class DispatchingConsumer(val kind: Int, val target: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            3 -> (target as (Any?) -> Any?).invoke(value)
            4 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                val manager = target as CatalogManager
                val catalog = value as List<*>
                // The loading flag is cleared on both paths below.
                manager.isLoading = false
                if (manager.pendingReload) {
                    // With a reload pending, the loaded list is dropped and no event is posted.
                    manager.deleteCatalogData()
                } else {
                    manager.catalogEmpty = null
                    val userSettings = ServiceLocator.getInstance().getUserSettings()
                    // The keys carry the service id. For service id 7 the keys are
                    // "CatalogUpdateDate_7" and "ITEMS_UPDATE_DATE_LANGUAGE_7", and apply() writes
                    // them asynchronously.
                    userSettings.preferences.edit().putLong("CatalogUpdateDate_" + manager.service.id, Date().time).putString("ITEMS_UPDATE_DATE_LANGUAGE_" + manager.service.id, CatalogManager.getSystemLanguage()).apply()
                    // The event is posted after the preferences edit has been queued.
                    EventBus.instance.post(CatalogLoadedEvent(manager, catalog))
                }
            }
        }
    }
}
