/*
 * Runs the "get-bundles" request and returns its bundles, parsed by listeners that share a
 * current-bundle ref, an expiry date and the result list. After parsing, each bundle's standalone
 * flag depends on the strings gathered in loadedGroups.
 */
package app.catalog

import article.BundleItemListener
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.bundles.Bundle
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class BundlesLoader(val service: Service) : Callable<Any?> {
    override fun call(): Any? {
        val current = Ref.ObjectRef<Bundle?>()

        val expiryDate = Ref.LongRef()

        val bundles = ArrayList<Bundle>()
        val loadedGroups = ArrayList<String>()

        val request = IssueDatesRequest("get-bundles", false)
        request.run {
            val bundlesChild = root.getChild("bundles")
            val bundle = bundlesChild.getChild("bundle")

            val groupsChild = root.getChild("bundle-groups")
            val group = groupsChild.getChild("bundle-group")

            bundle.setStartElementListener(
                BundleXmlListener(current, service, expiryDate, bundles)
            )

            val productIdListener = BundleItemListener(1, current)
            // The ?. calls skip registering the item listener if either getChild returns null.
            bundle.getChild("cids")?.getChild("item")?.setStartElementListener(productIdListener)

            group.setStartElementListener(
                BundleGroupXmlListener(loadedGroups)
            )

            execute(service, null)
        }

        // Converted to a set so each contains check is a hash lookup; for example, groups ["a"]
        // with bundles a and b leave a non-standalone and b standalone.
        loadedGroups.toSet().let { groups ->
            bundles.forEach {
                it.isStandalone = !groups.contains(it.id)
            }
        }

        return bundles
    }
}
