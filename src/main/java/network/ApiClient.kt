package network

import android.content.Context
import com.google.gson.Gson
import com.nacion2.xalokpaper2.R
import okhttp3.HttpUrl as u_2
import okhttp3.OkHttpClient as y_2
import interceptor.GeneralInterceptor
import app.providers.ContextHelper
import retrofit2.Retrofit as f0_2
import java.util.concurrent.TimeUnit

class ApiClient(
    context: Context,
    gson: Gson,
    generalInfo: ContextHelper
) : ApiClientBase() {
    init {
        // connect, read and write timeouts of 30 seconds
        val clientBuilder = y_2.Builder()
        val unit = TimeUnit.SECONDS
        // Each timeout is 30 seconds.
        clientBuilder.connectTimeout(30L, unit)
        clientBuilder.readTimeout(30L, unit)
        clientBuilder.writeTimeout(30L, unit)
        // Every request made through this client passes through GeneralInterceptor.
        clientBuilder.addInterceptor(GeneralInterceptor(generalInfo))
        client = clientBuilder.build()

        val retrofitBuilder = f0_2.Builder()
        // The base URL comes from the online_services string resource.
        val baseUrl = context.getString(R.string.online_services)
        val url = with(u_2.Companion) { baseUrl.toHttpUrl() }
        retrofitBuilder.baseUrl(url)
        // The retrofit builder is given the client built above, so the same instance is used for
        // both.
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
        retrofit = retrofitBuilder.build()
    }
}
