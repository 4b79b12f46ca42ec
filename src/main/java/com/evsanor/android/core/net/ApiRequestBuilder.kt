package com.evsanor.android.core.net

import android.net.Uri
import app.catalog.IssueDatesRequest
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.exception.IssueBuyingRequiredException
import com.evsanor.android.core.net.exception.InvalidResponseException
import com.evsanor.android.core.net.exception.ResponseException
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleSubscribeOn
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.ConcurrentHashMap

/**
 * One call of the app's REST API for a service account. The path is relative to the api/ folder
 * of the server of the app's server mode (or to the base URL given), with the parameters added
 * as the query string. The call carries the account's access token as
 * `Authorization: Bearer <token>` when one can be had, and answers JSON: each request method
 * returns a Single of the parsed answer (JsonNull for an empty answer) that runs on the io
 * scheduler. An HTTP error status fails it with a [ResponseException] (code = the status,
 * message = the answer's Message/message/StatusText, else its text), or an
 * [IssueBuyingRequiredException] when the StatusText says the issue must be bought.
 */
class ApiRequestBuilder(val service: Service?, baseUrl: String?, private val path: String) {

    constructor(service: Service?, path: String) : this(service, null, path)

    constructor(service: Service?, uri: Uri) : this(service, null, uri.toString())

    /** The address the path is relative to; null or empty: the API of the current server. */
    private val baseUrl: String? = baseUrl?.ifEmpty { null }

    private val query = LinkedHashMap<String, String>()

    /** The query parameters in the order added; setting null (or a map) replaces them all. */
    var params: Map<String, String>?
        get() = LinkedHashMap(query)
        set(value) {
            query.clear()
            value?.let { query.putAll(it) }
        }

    /** The request body; sent as JSON unless [contentType] says otherwise. */
    @JvmField
    var body: String? = null

    /** The content type of [body]. */
    @JvmField
    var contentType: String = JSON

    /** The HTTP method for execute/build/asSingle; null: POST with a body, GET without. */
    @JvmField
    var httpMethod: String? = null

    var method: String?
        get() = httpMethod
        set(value) {
            httpMethod = value
        }

    /** The path is a whole address (for example a link from an answer), not one under the API. */
    @JvmField
    var absoluteUrl = false

    /** The call needs the account's token: without one it fails with 401 and is not sent. */
    @JvmField
    var authenticated = false

    /** The answer belongs to the signed-in user: a kept answer is only reused for the same user. */
    @JvmField
    var userScoped = false

    /** A GET answer may be kept for [CACHE_TTL] ms and reused by the same call. */
    @JvmField
    var useCache = false

    var cacheEnabled: Boolean
        get() = useCache
        set(value) {
            useCache = value
        }

    /** Adds a query parameter; a null value is left out, an empty one is sent empty. */
    fun addParam(name: String, value: String?): ApiRequestBuilder {
        if (value != null) query[name] = value
        return this
    }

    /** The same as [addParam]. */
    fun addParameter(name: String, value: String?): ApiRequestBuilder = addParam(name, value)

    fun get(): SingleSubscribeOn<JsonElement> = single("GET")

    fun getJson(): SingleSubscribeOn<JsonElement> = single("GET")

    fun post(): SingleSubscribeOn<JsonElement> = single("POST")

    fun put(): SingleSubscribeOn<JsonElement> = single("PUT")

    /** POST with the body as JSON, whatever [contentType] holds. */
    fun postJson(): SingleSubscribeOn<JsonElement> {
        contentType = JSON
        return single("POST")
    }

    /** Sends with [httpMethod], or POST with a body and GET without. */
    fun execute(): SingleSubscribeOn<JsonElement> = single(null)

    fun build(): SingleSubscribeOn<JsonElement> = single(null)

    fun asSingle(): Single<JsonElement> = single(null)

    fun toSingle(): Single<JsonElement> = single(null)

    /** [execute] for a call that needs the signed-in session: it is not sent without a token. */
    fun toSingleWithSession(): Single<JsonElement> {
        authenticated = true
        return single(null)
    }

    /** [execute] without a scheduler: the caller chooses where it runs. */
    fun requestJson(): Single<JsonElement> = SingleFromCallable { call(null) }

    /** The same call as [asSingle], under the name the article search uses. */
    fun requestSingle(): Single<JsonElement> = single(null)

    private fun single(forcedMethod: String?): SingleSubscribeOn<JsonElement> =
        SingleSubscribeOn(SingleFromCallable { call(forcedMethod) }, Schedulers.io())

    /** The address of the call, with the query string. */
    private fun url(): String {
        val address = if (absoluteUrl || Uri.parse(path).scheme != null) {
            path
        } else {
            var base = baseUrl ?: (IssueDatesRequest.serverUrl() + "api/")
            if (!base.endsWith("/")) base += "/"
            base + path.trimStart('/')
        }
        if (query.isEmpty()) return address
        val builder = Uri.parse(address).buildUpon()
        for ((name, value) in query) builder.appendQueryParameter(name, value)
        return builder.build().toString()
    }

    private fun call(forcedMethod: String?): JsonElement {
        val verb = forcedMethod ?: httpMethod?.uppercase() ?: if (body != null) "POST" else "GET"
        val address = url()
        val token = service?.let { AuthService.getOnlineToken(it) } ?: ""
        if (authenticated && token.isEmpty()) {
            throw ResponseException(401, "Not signed in")
        }
        val cacheKey = if (useCache && verb == "GET") {
            verb + " " + address + if (userScoped) " " + (service?.getUserId() ?: "") else ""
        } else {
            null
        }
        cacheKey?.let { key -> cache[key]?.takeIf { System.currentTimeMillis() - it.first < CACHE_TTL }?.let { return it.second } }

        val request = Request.Builder().url(address)
        val payload = when {
            body != null -> body!!.toRequestBody(contentType.toMediaType())
            verb == "POST" || verb == "PUT" -> "".toRequestBody(contentType.toMediaType())
            else -> null
        }
        request.method(verb, payload)
        request.header("Accept", "application/json")
        if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
        IssueDatesRequest.appInfo?.let { request.header("User-Agent", it) }

        val (status, message, text) = IssueDatesRequest.requestExecutor.newCall(request.build()).execute().use {
            Triple(it.code, it.message, it.body?.string() ?: "")
        }
        if (status !in 200..299) {
            throw error(status, message, text)
        }
        val answer = if (text.isBlank()) {
            JsonNull.INSTANCE
        } else {
            try {
                JsonParser.parseString(text)
            } catch (e: JsonParseException) {
                throw InvalidResponseException("Not JSON: " + text.take(200))
            }
        }
        cacheKey?.let { cache[it] = System.currentTimeMillis() to answer }
        return answer
    }

    private fun error(status: Int, reason: String, text: String): Exception {
        val json = try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        fun field(name: String) = json?.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        val statusText = field("StatusText")
        if (statusText in BUYING_REQUIRED) {
            return IssueBuyingRequiredException()
        }
        val message = field("Message") ?: field("message") ?: statusText ?: text.ifEmpty { reason }
        return ResponseException(status, message)
    }

    companion object {
        private const val JSON = "application/json; charset=UTF-8"
        private const val CACHE_TTL = 5 * 60 * 1000L
        private val BUYING_REQUIRED = setOf("IssueBuyingRequired", "SubscriptionRequired", "SubscriptionNotValid")
        private val cache = ConcurrentHashMap<String, Pair<Long, JsonElement>>()

        /** Forgets the kept GET answers (a new application start keeps none of the last one's). */
        @JvmStatic
        fun clearCache() = cache.clear()
    }
}
