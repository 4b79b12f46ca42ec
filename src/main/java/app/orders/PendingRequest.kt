package app.orders

/**
 * A store purchase waiting to be confirmed by the server: the get-issues request of the next
 * order sends its product id (sku) and purchase token, and the store user id when known.
 */
class PendingRequest(
    val sku: String?,
    val token: String?,
    val userId: String? = null
)
