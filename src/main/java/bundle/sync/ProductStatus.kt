package bundle.sync

/**
 * The state of a product the user holds in a bundle, named as the service's status-name attribute
 * gives it. Only an active product gives access.
 */
enum class ProductStatus {
    Active,
}
