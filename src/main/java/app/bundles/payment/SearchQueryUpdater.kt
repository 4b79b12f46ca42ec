/*
 * Copies each new search query into the issues adapter's config, but only when an IssuesAdapter is
 * attached.
 */
package app.bundles.payment

import app.issues.IssuesAdapter

class SearchQueryUpdater(private val fragment: BundlePaymentOptionsFragment) : (String?) -> Unit {
    override fun invoke(query: String?) {
        (fragment.recyclerView?.adapter as? IssuesAdapter)?.config?.query = query!!
    }
}
