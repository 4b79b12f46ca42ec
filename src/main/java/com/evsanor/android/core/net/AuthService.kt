package com.evsanor.android.core.net

import app.catalog.IssueDatesRequest
import com.evsanor.android.core.Service
import com.evsanor.android.view.model.UserInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The account credentials of a service, fetched through its XML API: the access token the REST
 * requests carry, the ticket the online text view signs in with, and the user behind the account.
 * Tokens and tickets are kept per service name until they expire.
 */
object AuthService {

    /** Thrown when the server gave no token for the account. */
    class TokenRetrievalException(message: String?, cause: Throwable?) : Exception(message, cause)

    private class Credential(val value: String, val expiresAt: Long) {
        val isValid: Boolean
            get() = System.currentTimeMillis() < expiresAt
    }

    /** Seconds a token or ticket is kept when the answer gives no expires-in. */
    private const val DEFAULT_LIFETIME = 3600L

    private val tokens = ConcurrentHashMap<String, Credential>()
    private val tickets = ConcurrentHashMap<String, Credential>()

    /**
     * Asks the server for a fresh access token of the account ("get-auth-token", signed; the answer
     * holds `<token>` and optionally `<expires-in>` seconds) and keeps it.
     */
    @JvmStatic
    @Throws(TokenRetrievalException::class)
    fun getToken(service: Service): String {
        val credential = try {
            fetch(service, "get-auth-token", "token")
        } catch (e: Exception) {
            throw TokenRetrievalException("No token for " + service.name, e)
        } ?: throw TokenRetrievalException("No token for " + service.name, null)
        tokens[key(service)] = credential
        return credential.value
    }

    /**
     * The kept token of the account while it is valid, else a fresh one; "" when none can be had,
     * so a request then goes out without one.
     */
    @JvmStatic
    fun getOnlineToken(service: Service): String {
        tokens[key(service)]?.takeIf { it.isValid }?.let { return it.value }
        return try {
            getToken(service)
        } catch (e: TokenRetrievalException) {
            timber.log.Timber.e(e)
            ""
        }
    }

    /**
     * The sign-in ticket of the account ("get-ticket", signed; answer `<ticket>`, optionally
     * `<expires-in>`): the kept one unless force or expired. The ticket is also stored on the
     * service. Throws the request's error when the server cannot be asked.
     */
    @JvmStatic
    fun getTicket(service: Service, force: Boolean): String? {
        if (!force) {
            tickets[key(service)]?.takeIf { it.isValid }?.let { return it.value }
        }
        val credential = fetch(service, "get-ticket", "ticket") ?: return null
        tickets[key(service)] = credential
        service.applyTicket(credential.value)
        return credential.value
    }

    /**
     * Reads the user behind the account ("get-user-info"; answer `<user-id>` and `<profile-id>`)
     * into service.userInfo and returns it; null for an anonymous account, whose answer has no
     * user-id.
     */
    @JvmStatic
    fun loadUser(service: Service): UserInfo? {
        val request = IssueDatesRequest("get-user-info", true)
        var userId: String? = null
        var profileId: String? = null
        request.root.getChild("user-id").setEndTextElementListener { userId = it.trim() }
        request.root.getChild("profile-id").setEndTextElementListener { profileId = it.trim() }
        request.execute(service, null)
        val id = userId
        val info = if (id.isNullOrEmpty()) null else UserInfo(id, profileId?.ifEmpty { null })
        service.userInfo = info
        return info
    }

    private fun fetch(service: Service, name: String, element: String): Credential? {
        val request = IssueDatesRequest(name, true)
        request.cacheable = false
        var value: String? = null
        var lifetime = DEFAULT_LIFETIME
        request.root.getChild(element).setEndTextElementListener { value = it.trim() }
        request.root.getChild("expires-in").setEndTextElementListener {
            lifetime = it.trim().toLongOrNull() ?: DEFAULT_LIFETIME
        }
        request.execute(service, null)
        val text = value
        if (text.isNullOrEmpty()) return null
        return Credential(text, System.currentTimeMillis() + lifetime * 1000)
    }

    // One activation's credentials: a sign-in makes a new activation under the same service name.
    private fun key(service: Service): String = (service.name ?: "") + "/" + (service.activationId ?: "")
}
