package network

import okhttp3.OkHttpClient as y_2
import retrofit2.Retrofit as f0_2

abstract class ApiClientBase {
    lateinit var retrofit: f0_2
    lateinit var client: y_2

    /**
     * Both retrofit and client must be assigned by the subclass before this is called.
     */
    fun <T> createService(clazz: Class<T>): T {
        return retrofit.create(clazz)
    }

    /** createService under the name the di2 factories call. */
    fun <T> create(clazz: Class<T>): T = createService(clazz)
}
