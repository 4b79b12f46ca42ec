package dq.api

/*
 * DqRequest
 * =========
 * - encapsulates an API request
 */

class DqRequest(
    val activation: DqActivation?,
    val requestType: String,
    val requestBody: String,
) {
    /**
     * Fixed at true for every request; no constructor argument sets it.
     */
    val isSecure: Boolean = true

    val isEnabled: Boolean = true
}
