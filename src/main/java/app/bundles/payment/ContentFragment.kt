/*
 * Overrides product display without reading the given issues data: it renders bundles, then adds a
 * sign-in prompt.
 */
package app.bundles.payment

import app.payment.PaymentOptionsFragment
import app.publication.IssuesData

class ContentFragment : PaymentOptionsFragment() {
    override fun showProducts(data: IssuesData) {
        renderProductBundles()
        view?.let { setupSignInPrompt(it) }
    }
}
