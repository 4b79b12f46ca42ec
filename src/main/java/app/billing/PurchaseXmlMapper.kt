/*
 * Turns one Play Billing purchase history record into a purchase XML element that holds its first
 * product id, its token and its purchase time.
 */
package app.billing

import com.android.billingclient.api.PurchaseHistoryRecord

object PurchaseXmlMapper: (PurchaseHistoryRecord) -> String {

    /**
     * Reads products[0], so a record with an empty product list throws; for example, product p,
     * token abc and time 1700 give
     * <purchase><product-id>p</product-id><token>abc</token><purchase-time>1700</purchase-time></purchase>.
     */
    override fun invoke(record: PurchaseHistoryRecord): String {
        return "<purchase>" +
            "<product-id>${record.products[0]}</product-id>" +
            "<token>${record.purchaseToken}</token>" +
            "<purchase-time>${record.purchaseTime}</purchase-time>" +
            "</purchase>"
    }
}
