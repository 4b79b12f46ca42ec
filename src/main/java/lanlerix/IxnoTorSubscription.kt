/*
 * Holds the identifying and descriptive fields of one IxnoTor subscription as an immutable value.
 */
package lanlerix

data class IxnoTorSubscription(
    val id: Long,
    val serviceName: String,
    val cid: String,
    val title: String,
    val country: String,
    val language: String)
