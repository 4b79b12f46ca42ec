package article

import android.sax.StartElementListener
import com.evsanor.android.core.catalog.bundles.Bundle
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

/**
 * A `<cids><item>` element of a get-bundles `<bundle>`: the publication's "cid" is added to the
 * items of the bundle being parsed ([current]). [kind] is the list the item belongs to; 1 is the
 * bundle's publications, the only list get-bundles has.
 */
class BundleItemListener(val kind: Int, val current: Ref.ObjectRef<Bundle?>) : StartElementListener {
    override fun start(attributes: Attributes) {
        val cid = attributes.getValue("cid")
        val bundle = current.element
        // An item outside a bundle, or without a cid, names nothing to add.
        if (bundle != null && !cid.isNullOrEmpty()) {
            bundle.items.add(cid)
        }
    }
}
