package app.catalog

import android.net.Uri
import android.os.Bundle
import android.sax.RootElement
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.exception.DeviceLimitException
import com.evsanor.android.core.net.exception.InvalidResponseException
import com.evsanor.android.core.net.exception.ResponseException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import javax.xml.parsers.SAXParserFactory

/**
 * One transaction of the service's XML API, named like "get-config" or "register-device".
 *
 * The request is POSTed to [keyOf] the service plus the transaction name, as
 * `<request name="…">` holding the caller's [body] after the account elements (activation-id,
 * ticket, and for a signed request a signature). The answer is a `<response status="0">`
 * document; callers attach android.sax listeners to [root] (the `<response>` element) before
 * [execute], and the answer is parsed into them during execute. A non-zero status throws a
 * [ResponseException] (status 201 with a device list: [DeviceLimitException]) before any of the
 * caller's listeners run. `<notice type="Alert">text</notice>` elements of any answer are queued
 * in [pending] for the screen to show.
 */
class IssueDatesRequest(val name: String, signed: Boolean) {

    /** The `<response>` element of the answer; callers attach their listeners to its children. */
    @JvmField
    val root = RootElement(RESPONSE)

    /** The same element as [root], under the name the subscription callers use. */
    @JvmField
    val XML: RootElement = root

    val rootElement: RootElement
        get() = root

    /** The XML fragment sent inside `<request>`, after the account elements. */
    @JvmField
    var body: String? = null

    /** The request fragment under the name the subscription callers use; [body] wins when both are set. */
    @JvmField
    var requestData: String? = null

    var query: String?
        get() = body
        set(value) {
            body = value
        }

    /** The request fragment under the name the get-issues caller uses: the same value as [body]. */
    var requestXml: String?
        get() = body
        set(value) {
            body = value
        }

    /**
     * Whether the request carries a signature: the SHA-1 (hex) of name + body + the service's
     * activation-number, which proves the device holds the activation without sending it.
     */
    @JvmField
    var signed: Boolean = signed

    /**
     * Whether an answer kept by a proxy may be used. Any of the three names set to false sends
     * `Cache-Control: no-cache`; registration and unregistration turn it off.
     */
    @JvmField
    var cacheable = true

    @JvmField
    var cached = true

    @JvmField
    var useCache = true

    /**
     * Sends the transaction for service (null for a registration, which then goes to the server
     * of the app's server mode) with the ticket, if any, and parses the answer into [root].
     * Throws IOException for a connection failure, ResponseException for an error answer.
     */
    fun execute(service: Service?, ticket: String?) {
        executeWithTimeouts(DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, service, ticket)
    }

    /** [execute] with the connect and read timeouts in milliseconds. */
    fun executeWithTimeouts(connectTimeout: Int, readTimeout: Int, service: Service?, ticket: String?) {
        val client = requestExecutor.newBuilder()
            .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
            .build()
        val request = Request.Builder()
            .url(keyOf(service) + name)
            .post(envelope(service, ticket).toRequestBody(XML_TYPE))
        appInfo?.let { request.header("User-Agent", it) }
        if (!cacheable || !cached || !useCache) {
            request.header("Cache-Control", "no-cache")
        }
        val answer = client.newCall(request.build()).execute().use { response ->
            val bytes = response.body?.bytes() ?: ByteArray(0)
            if (!response.isSuccessful) {
                throw ResponseException(response.code, String(bytes, Charsets.UTF_8).ifEmpty { response.message })
            }
            bytes
        }
        if (answer.isEmpty()) {
            throw InvalidResponseException("Empty answer to $name")
        }
        checkStatus(answer)
        try {
            saxParse(ByteArrayInputStream(answer), root.contentHandler)
        } catch (e: org.xml.sax.SAXException) {
            throw InvalidResponseException(e.message)
        }
    }

    private fun envelope(service: Service?, ticket: String?): String {
        val content = body ?: requestData ?: ""
        val xml = StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
        xml.append("<request name=\"").append(escape(name)).append("\">")
        val activationId = service?.activationId
        if (!activationId.isNullOrEmpty()) {
            xml.append("<activation-id>").append(escape(activationId)).append("</activation-id>")
        }
        if (!ticket.isNullOrEmpty()) {
            xml.append("<ticket>").append(escape(ticket)).append("</ticket>")
        }
        if (signed && service != null) {
            xml.append("<signature>").append(sign(name + content + (service.activationNumber ?: ""))).append("</signature>")
        }
        xml.append(content).append("</request>")
        return xml.toString()
    }

    /**
     * First pass over the answer: the status and message of `<response>`, the device list of a
     * device-limit answer, and the notices to queue.
     */
    private fun checkStatus(answer: ByteArray) {
        var status = 0
        var message: String? = null
        val devices = ArrayList<String>()
        val names = ArrayList<String>()
        val notices = ArrayList<issueDatesWrapper.Message>()
        val handler = object : DefaultHandler() {
            var depth = 0
            var noticeType: String? = null
            val text = StringBuilder()

            override fun startElement(uri: String?, localName: String, qName: String?, attributes: Attributes) {
                depth++
                val tag = if (localName.isEmpty()) qName ?: "" else localName
                if (depth == 1) {
                    status = attributes.getValue("status")?.trim()?.toIntOrNull() ?: 0
                    message = attributes.getValue("message")
                } else if (tag == "device" && depth == 3) {
                    devices.add(attributes.getValue("id") ?: "")
                    names.add(attributes.getValue("name") ?: "")
                } else if (tag == "notice" && depth == 2) {
                    noticeType = attributes.getValue("type") ?: "Info"
                    text.setLength(0)
                }
            }

            override fun characters(ch: CharArray, start: Int, length: Int) {
                if (noticeType != null) text.append(ch, start, length)
            }

            override fun endElement(uri: String?, localName: String?, qName: String?) {
                val type = noticeType
                if (depth == 2 && type != null) {
                    val kind = issueDatesWrapper.MessageType.values().firstOrNull { it.name.equals(type, true) }
                        ?: issueDatesWrapper.MessageType.Info
                    notices.add(issueDatesWrapper.Message(kind, text.toString().trim()))
                    noticeType = null
                }
                depth--
            }
        }
        try {
            saxParse(ByteArrayInputStream(answer), handler)
        } catch (e: org.xml.sax.SAXException) {
            throw InvalidResponseException(e.message)
        }
        if (notices.isNotEmpty()) {
            synchronized(pending) { pending.addAll(notices) }
        }
        if (status == 201 && devices.isNotEmpty()) {
            val bundle = Bundle()
            bundle.putStringArrayList("devices", devices)
            bundle.putStringArrayList("names", names)
            throw DeviceLimitException(message, bundle)
        }
        if (status != 0) {
            throw ResponseException(status, message)
        }
    }

    /** The kinds of server notices and one queued notice. */
    class issueDatesWrapper {
        enum class MessageType { Alert, Info }

        class Message(@JvmField val type: MessageType, @JvmField val text: String)
    }

    companion object {
        private const val RESPONSE = "response"
        private const val DEFAULT_CONNECT_TIMEOUT = 15000
        private const val DEFAULT_READ_TIMEOUT = 60000
        private val XML_TYPE = "text/xml; charset=utf-8".toMediaType()

        /** The HTTP client every request of the app's request layer goes through. */
        @JvmField
        val requestExecutor: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            .build()

        /** The User-Agent the requests carry, set at start-up. */
        @JvmField
        var appInfo: String? = null

        /**
         * Server mode name → server address ("Productive" is R.string.server_path; test modes are
         * paths relative to the productive server's host).
         */
        @JvmField
        val serverPaths = HashMap<String, String>()

        @JvmField
        var serverMode: String? = "Productive"

        /** Notices of the server waiting to be shown, oldest first. */
        @JvmField
        val pending: MutableList<issueDatesWrapper.Message> = ArrayList()

        /**
         * The address of the server of the current mode, ending in "/". A relative test path is
         * taken from the root of the productive server.
         */
        @JvmStatic
        fun serverUrl(): String {
            val productive = serverPaths["Productive"] ?: ""
            var path = serverPaths[serverMode ?: "Productive"] ?: productive
            if (Uri.parse(path).scheme == null && productive.isNotEmpty()) {
                val base = Uri.parse(productive)
                path = base.scheme + "://" + base.encodedAuthority + "/" + path.trimStart('/')
            }
            return if (path.endsWith("/")) path else "$path/"
        }

        /**
         * The address the XML transactions of service go to: its service-url from registration,
         * else the xml/ folder of the current server. Services sharing it share one server.
         */
        @JvmStatic
        fun keyOf(service: Service?): String {
            val url = service?.url
            val base = if (url.isNullOrEmpty()) serverUrl() + "xml/" else url
            return if (base.endsWith("/")) base else "$base/"
        }

        /** Escapes text for an XML element or attribute: & < > " '. */
        @JvmStatic
        fun escape(text: String?): String {
            if (text == null) return ""
            val out = StringBuilder(text.length)
            for (c in text) {
                when (c) {
                    '&' -> out.append("&amp;")
                    '<' -> out.append("&lt;")
                    '>' -> out.append("&gt;")
                    '"' -> out.append("&quot;")
                    '\'' -> out.append("&apos;")
                    else -> out.append(c)
                }
            }
            return out.toString()
        }

        /**
         * Downloads url (absolute, or relative to the current server) into file for service's
         * account; true when the whole answer was written. A failed download deletes the file.
         */
        @JvmStatic
        fun download(service: Service?, file: File, url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            val request = Request.Builder().url(absolute(url))
            appInfo?.let { request.header("User-Agent", it) }
            service?.activationId?.let { if (it.isNotEmpty()) request.header("X-Activation-Id", it) }
            return try {
                requestExecutor.newCall(request.build()).execute().use { response ->
                    val source = response.body
                    if (!response.isSuccessful || source == null) {
                        false
                    } else {
                        file.parentFile?.mkdirs()
                        FileOutputStream(file).use { out -> source.byteStream().copyTo(out) }
                        true
                    }
                }
            } catch (e: IOException) {
                file.delete()
                timber.log.Timber.e(e)
                false
            }
        }

        /** The same as [download]. */
        @JvmStatic
        fun downloadToFile(service: Service?, file: File, url: String?): Boolean = download(service, file, url)

        /** Fetches the XML document at url and parses it into handler; errors are thrown. */
        @JvmStatic
        fun parse(url: String, handler: ContentHandler) {
            val request = Request.Builder().url(absolute(url))
            appInfo?.let { request.header("User-Agent", it) }
            requestExecutor.newCall(request.build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw ResponseException(response.code, response.message)
                }
                val stream = response.body?.byteStream() ?: throw InvalidResponseException("Empty answer")
                saxParse(stream, handler)
            }
        }

        private fun absolute(url: String): String =
            if (Uri.parse(url).scheme != null) url else serverUrl() + url.trimStart('/')

        /** Namespace-aware SAX parsing, as android.sax elements match on namespace and local name. */
        private fun saxParse(stream: InputStream, handler: ContentHandler) {
            val factory = SAXParserFactory.newInstance()
            factory.isNamespaceAware = true
            val reader = factory.newSAXParser().xmlReader
            reader.contentHandler = handler
            reader.parse(InputSource(stream))
        }

        private fun sign(text: String): String {
            val digest = MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { String.format("%02x", it) }
        }
    }
}
