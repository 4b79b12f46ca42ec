package app.catalog

import com.google.gson.Gson
import com.google.gson.JsonElement
import profile.UserProfile

/**
 * Reads the owner lookup's JSON answer into a UserProfile (fields by name).
 */
object ProfileModelDecoder : Function1<Any?, Any?> {
    override fun invoke(json: Any?): Any? = Gson().fromJson(json as JsonElement, UserProfile::class.java)
}
