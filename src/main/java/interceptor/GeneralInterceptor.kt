package interceptor

import app.providers.ContextHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every REST request of the app with who sends it: a User-Agent of the package name and build
 * number, and the JSON the app reads back. A header the caller set is left as it is.
 */
class GeneralInterceptor(private val generalInfo: ContextHelper) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        if (request.header("User-Agent") == null) {
            builder.header("User-Agent", generalInfo.packageName + "/" + generalInfo.getBuildNumber() + " (Android)")
        }
        if (request.header("Accept") == null) {
            builder.header("Accept", "application/json")
        }
        return chain.proceed(builder.build())
    }
}
