package app.catalog

import android.sax.StartElementListener
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.bundles.Bundle
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes
import parsing.DateFormats

/**
 * A `<bundles><bundle>` element of the get-bundles answer of [service]: a new Bundle with the
 * element's "id" goes into [bundles] and becomes [current], so the `<cids><item>` elements that
 * follow attach to it. The latest "expiry-date" among the bundles is kept in [expiryDate] (epoch
 * ms, 0 while none is given).
 */
class BundleXmlListener(
    val current: Ref.ObjectRef<Bundle?>,
    val service: Service,
    val expiryDate: Ref.LongRef,
    val bundles: MutableList<Bundle>
) : StartElementListener {
    override fun start(attributes: Attributes) {
        val bundle = Bundle(attributes.getValue("id") ?: "")
        bundles.add(bundle)
        current.element = bundle

        val expiry = DateFormats.parseDatePart(10, 1, attributes.getValue("expiry-date"))
        if (expiry != null && expiry.time > expiryDate.element) {
            expiryDate.element = expiry.time
        }
    }
}
