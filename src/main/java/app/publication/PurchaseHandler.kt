/*
 * Reacts to a billing purchase only when its first product matches the view model's product id. It
 * logs the product list and purchase token under the IAP tag, then completes the purchase with the
 * verification flag.
 */
package app.publication

import logging.LogHelper as LogMessages
import logging.Logger
import com.android.billingclient.api.Purchase

class PurchaseHandler(private val viewModel: IssuesViewModel) : (Purchase, Boolean) -> Unit {

    override fun invoke(purchase: Purchase, verified: Boolean) {
        // Purchases of other products are ignored. An empty product list gives null from
        // firstOrNull, so it only matches when productId is itself null.
        if (purchase.products.firstOrNull() == viewModel.productId) {
            val tree = Logger.tree
            tree.log(
                    LogMessages.start(tree, "IAP", "purchased products: ")
                            .append(purchase.products.joinToString())
                            .append(' ')
                            .append(purchase.purchaseToken)
                            .toString()
            )
            viewModel.completePurchase(purchase, verified, false)
        }
    }

}
