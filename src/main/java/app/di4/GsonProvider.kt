/*
 * Creates a lenient Gson, which accepts malformed JSON such as unquoted names, and returns it
 * after a presence check.
 */
package app.di4

import app.checks.NullChecks
import app.inject.ValueFactory
import com.google.gson.GsonBuilder

class GsonProvider(private val module: ContentModule): ValueFactory<Any> {

    override fun get(): Any {
        val gson = GsonBuilder().setLenient().create()
        NullChecks.requireProvided(gson)
        return gson
    }

}
