package model

/**
 * The books service's answer to a licence renewal: whether it was renewed and until when.
 */
data class RenewResult(
    val renewed: Boolean = false,
    val expirationDate: String? = null,
)
