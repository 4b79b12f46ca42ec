package bundle.sync

import com.evsanor.android.core.catalog.bundles.Bundle

object BundleUtils {

    /**
     * True when one of [items] (bundles, or publications' cids) covers one of [cids]. Bundles carry
     * no eligibility of their own (the product that holds them does), so [eligibleOnly] leaves a
     * bundle as it is.
     */
    fun containsAnyCid(items: List<*>, cids: ArrayList<String>, eligibleOnly: Boolean): Boolean = items.any { item ->
        when (item) {
            is Bundle -> item.items.any { it in cids }
            is String -> item in cids
            else -> false
        }
    }
}
