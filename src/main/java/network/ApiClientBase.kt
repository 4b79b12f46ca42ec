package network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class ApiClientBase {
    lateinit var retrofit: Retrofit
    lateinit var client: OkHttpClient

    /**
     * Both retrofit and client must be assigned by the subclass before this is called.
     */
    fun <T> createService(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    /** createService under the name the di2 factories call. */
    fun <T> create(clazz: Class<T>): T = createService(clazz)
}
