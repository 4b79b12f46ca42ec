/*
 * Supplies a new lenient Gson on every get call, so parsing tolerates JSON that strict mode would
 * reject.
 */
package app.di2

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonFactory(private val module: PrimitiveBoxes) : dagger.internal.Factory<Gson> {
    override fun get(): Gson {
        val gson = GsonBuilder().setLenient().create()
        dagger.internal.Preconditions.checkNotNullFromProvides(gson)
        return gson
    }
}
