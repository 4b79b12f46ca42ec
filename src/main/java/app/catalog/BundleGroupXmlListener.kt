package app.catalog

import android.sax.StartElementListener
import org.xml.sax.Attributes

/**
 * A `<bundle-groups><bundle-group>` element of the get-bundles answer: the ids of the bundles the
 * group holds ("bundle-ids", comma-separated) go into [groupedBundleIds]. A bundle no group lists
 * is standalone (BundlesLoader).
 */
class BundleGroupXmlListener(val groupedBundleIds: MutableList<String>) : StartElementListener {
    override fun start(attributes: Attributes) {
        attributes.getValue("bundle-ids")
            ?.split(',')
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.let { groupedBundleIds.addAll(it) }
    }
}
