package app.api

import app.ui2.OrderHelper
import io.reactivex.functions.Consumer

/**
 * Runs on the get-issues answer of an order before it reaches the main thread. kind 5 (the only
 * kind) takes an OrderHelper: the store purchase that request carried (sku and token) has now
 * been delivered to the server, so it is dropped and a later request of the same helper does not
 * send it again.
 */
class ApiCallHelper(val kind: Int, val target: Any) : Consumer<Any?> {
    override fun accept(value: Any?) {
        val helper = target as OrderHelper
        synchronized(helper) {
            helper.pendingRequest = null
        }
    }
}
