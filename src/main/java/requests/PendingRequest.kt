package requests

import com.google.gson.JsonObject

/**
 * A request kept in the app's queue (queue.RequestQueue) until it can be sent: [id] is its place
 * in the queue once queued, [body] what it sends.
 */
open class PendingRequest {
    @JvmField
    var id: Long? = null

    @JvmField
    var body: JsonObject? = null
}
