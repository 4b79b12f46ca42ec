package network

import android.content.Context
import com.google.gson.Gson
import com.nacion2.xalokpaper2.R
import i00.u_2
import i00.y_2
import interceptor.GeneralInterceptor
import app.providers.ContextHelper
import s10.f0_2
import java.util.concurrent.TimeUnit

class ApiClient(
    context: Context,
    gson: Gson,
    generalInfo: ContextHelper
) : ApiClientBase() {
    init {
        // connect, read and write timeouts of 30 seconds
        val clientBuilder = y_2.a_2()
        val unit = TimeUnit.SECONDS
        // Each timeout is 30 seconds.
        clientBuilder.s = j00.c_2.b(30L, unit)
        clientBuilder.r = j00.c_2.b(30L, unit)
        clientBuilder.t = j00.c_2.b(30L, unit)
        // Every request made through this client passes through GeneralInterceptor.
        clientBuilder.a(GeneralInterceptor(generalInfo))
        client = y_2(clientBuilder)

        val retrofitBuilder = f0_2.b_2()
        // The base URL comes from the online_services string resource.
        val baseUrl = context.getString(R.string.online_services)
        val urlBuilder = u_2.a_2()
        urlBuilder.e(null, baseUrl)
        retrofitBuilder.a(urlBuilder.b())
        // The retrofit builder is given the client built above, so the same instance is used for
        // both.
        retrofitBuilder.a = client
        retrofitBuilder.c.add(t10.a_2(gson))
        retrofit = retrofitBuilder.b()
    }
}
