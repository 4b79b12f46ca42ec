package books

/**
 * A store product that gives access to a book, as the purchase service lists it for the book's
 * prn. A product priced 0 is a free one; [productToken] is what the checkout request sends.
 */
data class BookPurchaseProduct(
    val price: Float = 0f,
    val productToken: String? = null,
)
