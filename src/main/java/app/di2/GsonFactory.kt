package app.di2

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonFactory(private val module: PrimitiveBoxes) : uu.d_2<Gson> {
    override fun get(): Gson {
        // Lenient parsing accepts malformed JSON; a new Gson is built on each call.
        val gson = GsonBuilder().setLenient().create()
        l2.d_2.c(gson)
        return gson
    }
}
