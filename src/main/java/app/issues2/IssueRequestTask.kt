/*
 * Builds one of two results depending on kind. Kind 0 takes the heartbeat log's pending entries
 * under the controller's lock, prunes the log, and returns the entries as gzipped, unpadded
 * URL-safe Base64 JSON. Any other kind reads the OrderHelper's order and sends a get-issues XML
 * request. Element listeners fill a detail map and two product lists, which are wrapped in a
 * GetIssuesResponse. When the result is "0" the task refreshes the issue repository and waits
 * briefly for the issue to become ready; otherwise it sets the issue title from the cache.
 */
package app.issues2

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Base64OutputStream
import app.catalog.BundleProductListener
import com.evsanor.android.core.purchase.BundleProduct
import com.evsanor.android.iap.IapProduct
import app.catalog.ExternalServiceListener
import app.catalog.IssueElementListener
import app.catalog.IssueDatesRequest as IssuesRequest
import app.catalog.ProductIdListener
import app.di.ServiceLocator
import app.ui2.OrderHelper
import com.evsanor.android.core.GetIssuesResponse
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject

class IssueRequestTask(val kind: Int, val target: Any) : Callable<Any?>
{
    override fun call():Any?
    {
        if (kind == 0)
        {
            val controller = target as HeartbeatController
            // CallableTask takes the same lock when it records a heartbeat. This keeps a new
            // record from landing between reading pending and calling prune().
            synchronized (controller) {
                val oldPubIds = controller.logProvider.get().run {
                    // pending is read before prune() runs, and that reference is what gets
                    // serialized below.
                    val ids = pending
                    prune()
                    ids
                }
                val json = JSONObject().apply {
                    put(
                            "heartbeats",
                            JSONArray().apply {
                                oldPubIds.forEach { pub ->
                                    put(
                                            JSONObject().apply {
                                                put("agent", pub.agent)
                                                put("dates", JSONArray(pub.dates))
                                            })
                                }
                            })
                    // The version is sent as the string "2", not as a number.
                    put("version", "2")
                }
                // Gzip the payload, then encode it as unpadded URL-safe Base64
                val result = ByteArrayOutputStream()
                // The gzip stream writes into the Base64 stream, which writes into result. Each
                // use block closes its stream, so the gzip trailer and the final partial Base64
                // group reach result before it is read.
                Base64OutputStream(result, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING).use { base64 ->
                    GZIPOutputStream(base64).use { gzip -> gzip.write(json.toString().toByteArray()) }
                }
                // Base64 output is ASCII only, so decoding it as UTF-8 loses nothing.
                return result.toString("UTF-8")
            }
        }
        else
        {
            val helper = target as OrderHelper
            val order = helper.orderState
            // Without an issue date nothing is requested and call returns null.
            val issueDateInfo = order.issueDate ?: return null

            val issueId = order.issueCode
            val issueDate = issueDateInfo.date
            val isPaid = order.isPaid
            val service = order.service
            val isAvailable = order.isAvailable
            val request = helper.pendingRequest
            val issueDetails = HashMap<String, String>()

            var sku: String? = null
            var token: String? = null
            val xml = buildString {
                append("<CID>")
                append(issueId)
                append("</CID><issueDate>")
                // Locale.US keeps the date digits ASCII whatever the device locale is.
                append(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate))
                append("</issueDate>")
                append(if (isPaid) "<include-supplements>1</include-supplements>" else "")
                if (
                    ServiceLocator.instance.appConfig.storeSettings.googleStoreEnabled
                ) {
                    append("<google-store>1</google-store>")
                    if (request != null) {
                        sku = request.sku
                        token = request.token
                        // sku and token are copied out even when only one is set. The tags are
                        // added only when both are present, and userid only when it is non-empty.
                        if (sku != null && token != null) {
                            append("<sku>$sku</sku>")
                            append("<token>$token</token>")
                            val userId = request.userId
                            if (!TextUtils.isEmpty(userId)) {
                                append("<userid>$userId</userid>")
                            }
                        }
                    }
                }
                if (isAvailable) {
                    append("<skip-message-queue>1</skip-message-queue>")
                }
                // Comparing with == true treats a null service as one that does not use
                // advertising ids.
                if (service?.usesAdvertisingIds() == true) {
                    append("<advertising-id>")
                    append(ServiceLocator.instance.settingsStore.advertisingId)
                    append("</advertising-id><vendor-id>")
                    append(ServiceLocator.instance.settingsStore.vendorId)
                    append("</vendor-id>")

                    val prefs = ServiceLocator.instance.appContext.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                    // The flag is cleared with apply() right after it is read, so the force-update
                    // tag goes out in one request until something sets the flag again.
                    if (prefs.getBoolean("ForceUpdatingIds", false)) {
                        append("<force-update-ids>1</force-update-ids>")
                        prefs.edit().putBoolean("ForceUpdatingIds", false).apply()
                    }
                }
            }
            val includedIds = LinkedList<IapProduct>()
            val supplementIds = LinkedList<BundleProduct>()
            // Each listener is attached to its element path before execute. It fills issueDetails,
            // includedIds or supplementIds as that element is parsed.
            val issuesRequest = IssuesRequest("get-issues", false).apply {
                requestXml = xml
                root.getChild("issue").apply {
                    setStartElementListener(IssueElementListener(issueDetails))
                }

                root.getChild("products").getChild("product-id").apply {
                    setStartElementListener(ProductIdListener(issueDate, includedIds))
                }
                root.getChild("internal-bundle-products").getChild("bundle").apply {
                    setStartElementListener(BundleProductListener(supplementIds))
                }
                root.getChild("external-service").apply {
                    setStartElementListener(ExternalServiceListener(issueDetails))
                }
            }

            // The three collections are read right after this returns, so the code relies on
            // parsing finishing inside execute.
            issuesRequest.execute(service,null)

            val response = GetIssuesResponse(
                issueDetails,
                if (includedIds.size > 0 && sku == null && token == null) includedIds else null,
                supplementIds,
                service,
                isPaid,
                isAvailable,
            ).apply { isSubscribed = helper.isRetry }

            // Putting the literal first means a missing result compares unequal and takes the else
            // branch.
            if ("0" == issueDetails["result"]) {
                // The repository is synced under its own lock before the lookup, so
                // findByIdAndDate sees the refreshed state.
                synchronized(helper.issueRepository) { helper.issueRepository.sync(order.service) }
                val issueItem = helper.issueRepository.findByIdAndDate(order.issueCode, issueDate)
                issueItem?.apply {
                    autoSave = false
                    isFirstOpen = false
                }
                // Wait until issue is marked as ready to read
                var timeoutLeft = 5000L
                while (
                    !Thread.currentThread().isInterrupted && issueItem != null && !issueItem.isReady() &&
                    timeoutLeft > 0L
                ) {
                    Thread.sleep(250L)
                    timeoutLeft -= 250L
                }
            } else {
                val publication =
                    helper.cacheStore.findPublication(order.service, order.issueCode)
                // issueDetails is the same map handed to the response constructor above. A missing
                // publication gives an empty title.
                issueDetails["issue-title"] = if (publication != null) publication.title else ""
            }
            return response
        }
    }
}
