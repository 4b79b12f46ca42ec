/*
 * Builds the OkHttp client and the Retrofit instance for the base class in its constructor, so
 * both lateinit fields are set before any service is created. Requests get 30-second timeouts and
 * pass through GeneralInterceptor, and JSON bodies are converted with the Gson instance given to
 * the constructor.
 */
package network

import android.content.Context
import com.google.gson.Gson
import com.nacion2.xalokpaper2.R
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import interceptor.GeneralInterceptor
import app.providers.ContextHelper
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class ApiClient(
    context: Context,
    gson: Gson,
    generalInfo: ContextHelper
) : ApiClientBase() {
    init {
        // connect, read and write timeouts of 30 seconds
        val clientBuilder = OkHttpClient.Builder()
        val unit = TimeUnit.SECONDS
        clientBuilder.connectTimeout(30L, unit)
        clientBuilder.readTimeout(30L, unit)
        clientBuilder.writeTimeout(30L, unit)
        // The interceptor is added before build(), so it applies to every request made through
        // this client.
        clientBuilder.addInterceptor(GeneralInterceptor(generalInfo))
        client = clientBuilder.build()

        val retrofitBuilder = Retrofit.Builder()
        val baseUrl = context.getString(R.string.online_services)
        // toHttpUrl throws IllegalArgumentException if the string resource is not a well-formed
        // http or https URL, so a bad resource fails construction.
        val url = with(HttpUrl.Companion) { baseUrl.toHttpUrl() }
        retrofitBuilder.baseUrl(url)
        // Retrofit reuses the configured client, so the timeouts and interceptor also cover
        // service calls.
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
        retrofit = retrofitBuilder.build()
    }
}
