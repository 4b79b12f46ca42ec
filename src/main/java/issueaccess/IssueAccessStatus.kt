/*
 * Holds an issue's access, payment and balance state, plus productIds derived from the IAP
 * products in list order.
 */
package issueaccess

import com.evsanor.android.iap.IapProduct

data class IssueAccessStatus(
        val isAccessGranted: Boolean,
        val needPayment: Boolean,
        val iapProducts: List<IapProduct>,
        val subscriptionBalance: Int,
        val hasBalance: Boolean,
        val priceFormatted: String?
) {
    val productIds: List<String>
        get() = iapProducts.map { it.productId }
}
