/*
 * Fetches a profile's collections by its id and maps the JSON through ProfileCollectionsMapper,
 * giving a Single of (id, collections) pairs.
 */
package app.catalog

import com.evsanor.android.core.Service
import profile.UserProfile
import requests.FunctionAdapter as MapFunction

class ProfileCatalogLoader(
    val service: Service
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val profile = o as UserProfile
        val collections = fetchProfileCollections(service, profile.id)
        return io.reactivex.internal.operators.single.SingleMap(collections, MapFunction(0, ProfileCollectionsMapper(profile)))
    }
}
