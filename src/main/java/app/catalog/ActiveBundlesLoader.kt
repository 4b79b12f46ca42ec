/*
 * Builds the list of active user bundles from the "get-active-user-bundles" XML response. Each
 * user-bundle element becomes a product, and each nested item element is handed to
 * ArticleAnalytics.
 */
package app.catalog

import bundles.UserBundleProduct
import com.evsanor.android.core.Service
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class ActiveBundlesLoader(val service: Service) : Callable<Any?> {
    override fun call(): Any? {
        val activeBundles = mutableListOf<UserBundleProduct>()

        val request = IssueDatesRequest("get-active-user-bundles", false)

        // Holds the product of the user-bundle being parsed, so the item listener sees its parent.
        val current = Ref.ObjectRef<UserBundleProduct?>()
        val bundle = request.root.getChild("user-bundles").getChild("user-bundle")

        bundle.setStartElementListener(UserProductXmlListener(activeBundles, current))

        bundle.getChild("bundle-items").getChild("item")
            .setStartElementListener(ArticleAnalytics(current, service))

        request.execute(service, null)

        return activeBundles
    }
}
