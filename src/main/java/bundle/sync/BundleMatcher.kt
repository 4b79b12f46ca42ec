package bundle.sync

import com.evsanor.android.core.catalog.bundles.Bundle

/** Whether bundles cover the publications (cids) of a screen. */
object BundleMatcher {

    /**
     * True when one of [bundles] holds the cids: any one of [cids] with [matchAny], every one of
     * them otherwise. No cids match nothing.
     */
    fun matches(bundles: List<Bundle>, cids: List<String>, matchAny: Boolean): Boolean {
        if (cids.isEmpty()) return false
        return bundles.any { bundle ->
            if (matchAny) cids.any { it in bundle.items } else cids.all { it in bundle.items }
        }
    }
}
