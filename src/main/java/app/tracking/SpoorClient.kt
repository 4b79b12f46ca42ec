package app.tracking

import android.content.Context
import app.issue.TrackingEvent
import com.google.gson.Gson
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Call
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

internal class SpoorClient(c: Context) {

    /** The current service's name; AnalyticsTracker sets it on each reconfiguration. */
    var sessionId: String? = null
    /** The name-based UUID of the device id that AnalyticsTracker sets. */
    var spoorId: String? = null

    private val gson = Gson()

    /**
     * Built once per SpoorClient and used for every send.
     */
    @JvmField
    val client = OkHttpClient.Builder().apply {
        // Sets the connect, read and write timeouts to 30 seconds each.
        val timeout = 30L
        val timeUnit = TimeUnit.SECONDS
        connectTimeout(timeout, timeUnit)
        readTimeout(timeout, timeUnit)
        writeTimeout(timeout, timeUnit)
        val loggingInterceptor =
            okhttp3.logging.HttpLoggingInterceptor().apply { this.level = okhttp3.logging.HttpLoggingInterceptor.Level.BODY }
        addInterceptor(loggingInterceptor)
    }.build()

    /**
     * The SSLContext returned here is thrown away. The call only checks that TLS is available. If
     * it is not, the context is handed to ProviderInstaller.installIfNeeded, and any failure there
     * is logged, so construction never throws.
     */
    init {
        try {
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            timber.log.Timber.e(e)
            try {
                com.google.android.gms.security.ProviderInstaller.installIfNeeded(c)
            } catch (e: Exception) {
                timber.log.Timber.tag("ProvideInstaller")
                timber.log.Timber.e(e)
            }
        }
    }

    /**
     * The body is the Gson JSON of the whole event.
     */
    fun send(event: TrackingEvent) {
        event.spoorId = spoorId
        event.sessionId = sessionId
        try {
            Request.Builder().run {
                url("https://events-api.example/ingest")
                addHeader("Accept", "application/json")
                addHeader("Content-Type", "application/json")
                method(
                    "POST",
                    RequestBody.create(
                        null, gson.toJson(event)
                    )
                )
                // A RuntimeException while building or dispatching the request is logged and
                // swallowed, so callers never see it.
                build()
            }.let { r -> client.newCall(r) }.let { c ->
                c.enqueue(ResponseCallback())
            }
        } catch (e: RuntimeException) {
            timber.log.Timber.e(e)
        }
    }

    /**
     * Only IOExceptions are logged. Every response that arrives is ignored, whatever its status.
     */
    internal class ResponseCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
            timber.log.Timber.e(e)
        }

        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }

    companion object {
        @Volatile
        var instance: SpoorClient? = null
    }
}
