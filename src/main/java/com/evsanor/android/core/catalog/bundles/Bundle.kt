package com.evsanor.android.core.catalog.bundles

/**
 * A bundle of publications the server sells as one product (get-bundles' `<bundle>`).
 *
 * [id] is the bundle's id (a number as text; purchases name it as bundleProduct.id), [items] the
 * cids of its publications from its `<cids><item>` children, and [isStandalone] is true when no
 * bundle group lists the bundle.
 */
class Bundle(val id: String) {
    val items = ArrayList<String>()
    var isStandalone = false
}
