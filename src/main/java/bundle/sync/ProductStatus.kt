package bundle.sync

/**
 * State of a product the user holds, named as the server's `status-name` attribute spells it
 * (UserProductXmlListener reads it with valueOf).
 */
enum class ProductStatus {
    Active,
    Expired,
    Cancelled
}
