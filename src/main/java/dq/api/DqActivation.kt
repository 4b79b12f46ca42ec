/*
 * Holds one service's activation details; equality stays the generated one over all five fields,
 * while hashing and text output are written by hand.
 */
package dq.api

/*
 * DqActivation
 * ============
 * - activation details of a service
 */
data class DqActivation(
    val serviceName: String,
    val userName: String?,
    val activationNumber: String?,
    val isValid: Boolean,
    val serverUrl: String?,
) {
    // serverUrl comes before isValid here, unlike in the constructor
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // counting as 0; Int overflow wraps without error.
        var result = serviceName.hashCode()
        result = result * 31 + (userName?.hashCode() ?: 0)
        result = result * 31 + (activationNumber?.hashCode() ?: 0)
        result = result * 31 + (serverUrl?.hashCode() ?: 0)
        return result * 31 + isValid.hashCode()
    }

    override fun toString(): String =
        "DqActivation(serviceName=$serviceName, userName=$userName, activationNumber=$activationNumber, serverUrl=$serverUrl, isValid=$isValid)"
}
