package bundle.sync

import app.catalog.BundlesLoader
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.bundles.Bundle
import java.util.concurrent.Callable

/**
 * The status load of [manager]'s bundle list: bundles that came without their publications (no
 * `<cids>` items, as before sign-in) get them from a fresh get-bundles of [service], matched by
 * bundle id. True once every bundle lists its publications, so the list can be shown as loaded;
 * false leaves it loading until a login or reload asks again.
 */
internal class BundleStatusLoader(
    private val service: Service,
    @Suppress("unused") private val manager: BundleSyncManager,
    private val bundles: List<Bundle>
) : Callable<Boolean> {

    override fun call(): Boolean {
        val incomplete = bundles.filter { it.items.isEmpty() }
        if (incomplete.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val fresh = BundlesLoader(service).call() as? List<Bundle> ?: emptyList()
            val itemsById = fresh.associateBy({ it.id }, { it.items })
            for (bundle in incomplete) {
                itemsById[bundle.id]?.let { bundle.items.addAll(it) }
            }
        }
        return bundles.all { it.items.isNotEmpty() }
    }
}
