package app.billing

import com.android.billingclient.api.PurchaseHistoryRecord

object PurchaseXmlMapper: (PurchaseHistoryRecord) -> String {

    override fun invoke(record: PurchaseHistoryRecord): String {
        // Builds one <purchase> element; InAppPurchaseUploader wraps several of them in
        // <purchases>.
        return "<purchase>" +
            "<product-id>${record.a()[0]}</product-id>" +
            "<token>${record.c.optString("token",
                record.c.optString("purchaseToken"))}</token>" +
            "<purchase-time>${record.c.optLong("purchaseTime")}</purchase-time>" +
            "</purchase>"
    }
}
