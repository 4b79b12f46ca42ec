/*
 * Converts a JSON element into ImageMetadata, using a new Gson instance on each call.
 */
package app.catalog

import app.catalog2.ImageMetadata
import com.google.gson.Gson
import com.google.gson.JsonElement

object JsonToModelMapper : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = Gson().fromJson(it as JsonElement, ImageMetadata::class.java)
}
