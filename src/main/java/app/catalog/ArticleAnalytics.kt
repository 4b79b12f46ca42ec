package app.catalog

import android.sax.StartElementListener
import bundles.UserBundleProduct
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

/**
 * Reads one <item cid="…"/> of a user bundle's bundle-items (get-active-user-bundles) into the
 * publications of the product being parsed (current): a publication of the service named by its cid.
 * An item without a cid, or before any product, is skipped.
 */
class ArticleAnalytics(
    val current: Ref.ObjectRef<UserBundleProduct?>,
    val service: Service,
) : StartElementListener {
    override fun start(attributes: Attributes) {
        val product = current.element ?: return
        val cid = attributes.getValue("cid")
        if (cid.isNullOrEmpty()) {
            return
        }
        val publication = Publication()
        publication.cid = cid
        publication.serviceId = service.id
        (product.bundleItems as MutableList<Publication>).add(publication)
    }
}
