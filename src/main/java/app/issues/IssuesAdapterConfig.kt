package app.issues

import app.adapter.BundlesAdapter
import com.evsanor.android.core.catalog.bundles.Bundle

/**
 * How an issues list is shown: the search text it was built for ([query]) and who is told when a
 * bundle's badge is picked ([listener]).
 */
class IssuesAdapterConfig(var query: String) {

    /** Told the bundle whose badge was picked. */
    interface Listener {
        fun onBundle(bundle: Bundle)
    }

    var listener: Listener? = null

    /** Told the bundle a row offers when it is picked. */
    var bundleListener: BundlesAdapter.Listener? = null

    /** Who is told the store product a row offers when it is picked. */
    val callbacks = Callbacks()

    class Callbacks {
        var listener: BundlesAdapter.Listener? = null
    }
}
