/*
 * Pairs the profile's id with its collections JSON; CollectionListParser later uses that id as the
 * list's name.
 */
package app.catalog

import com.google.gson.JsonElement
import profile.UserProfile

class ProfileCollectionsMapper(val profile: UserProfile) : Function1<JsonElement, Pair<String, JsonElement>> {
    override fun invoke(collections: JsonElement): Pair<String, JsonElement> = profile.id to collections
}
