/*
 * Serves as a consumer that either forwards values to a wrapped function or acts as a catalog load
 * error handler. As an error handler it logs the error and, unless the manager is pending,
 * schedules deletion of its catalog data. It then clears the manager's loading and fetching flags.
 */
package app.catalog5

import app.catalog2.CatalogManager
import app.threading.MainThread as MainHandler
import timber.log.Timber

/** Kinds 0 and 2-5 forward to a wrapped callback; any other kind handles a catalog load error. */
class CatalogErrorConsumer(val kind: Int, val target: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            // Kinds 0 and 2-5 must wrap a one-argument function, or the cast fails.
            0 -> (target as (Any?) -> Any?).invoke(value)
            2 -> (target as (Any?) -> Any?).invoke(value)
            3 -> (target as (Any?) -> Any?).invoke(value)
            4 -> (target as (Any?) -> Any?).invoke(value)
            5 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                val manager = target as CatalogManager
                // In this branch the value must be a Throwable and the target a CatalogManager, or
                // a ClassCastException is thrown.
                val exception = value as Throwable
                Timber.tag("Catalog").d(exception)
                if (!manager.isPending) {
                    MainHandler.ensureInitialized()
                    // The delay is 60000 ms, which is one minute after the failure.
                    MainHandler.handler.postDelayed(Runnable { manager.deleteCatalogData() }, 60000L)
                }
                // Both flags are reset whether or not a deletion was scheduled.
                manager.isLoading = false
                manager.fetchingLatest = false
            }
        }
    }
}
