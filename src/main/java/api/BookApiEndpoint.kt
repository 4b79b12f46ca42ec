package api

import app.catalog.IssueDatesRequest

/**
 * The books services of the app's server: the catalog, the user's library, the book contents,
 * the licences and the purchases. [url] is the base address the requests' paths ("v1/...") are
 * appended to.
 */
enum class BookApiEndpoint(private val path: String) {
    CATALOG("books/catalog/"),
    MY_LIBRARY("books/library/"),
    CONTENT("books/content/"),
    LICENSE("books/license/"),
    PURCHASE("books/purchase/");

    /** The service's base address on the server of the current mode, ending in "/". */
    fun url(): String? = IssueDatesRequest.serverUrl() + "api/" + path
}
