package app.catalog

import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import app.catalog2.ImageMetadata
import functions.FlatMapFunction
import app.sessions.ResultMapper
import app.collections.CollectionList
import requests.FunctionAdapter

object CatalogRequests {

/** Fetches the profile of the owner of the publication. */
fun fetchPublicationOwner(service: Service, cid: String) =
    io.reactivex.internal.operators.single.SingleMap(
        ApiRequestBuilder(service, "catalog/publications/$cid/owner").build(),
        FunctionAdapter(0, ProfileModelDecoder)
    ) as io.reactivex.Single<profile.UserProfile>

/** Fetches the collections of the profile that owns the publication. */
fun fetchPublicationProfile(service: Service, cid: String) =
    io.reactivex.internal.operators.single.SingleMap(
        io.reactivex.internal.operators.single.SingleFlatMap(fetchPublicationOwner(service, cid), FlatMapFunction(1, ProfileCatalogLoader(service))),
        ResultMapper(1, CollectionListParser)
    ) as io.reactivex.Single<CollectionList>

/** Fetches the mastheads for a publication. */
fun fetchMastheads(service: Service?, cid: String?) =
    io.reactivex.internal.operators.single.SingleMap(
        ApiRequestBuilder(service, "catalog/publications/$cid/mastheads").build(),
        FunctionWrapper(JsonToModelMapper)
    )

/** The publication's masthead (its logo images) as the publication screen loads it. */
@Suppress("UNCHECKED_CAST")
fun loadMasthead(service: Service?, cid: String?): io.reactivex.Single<ImageMetadata?> =
    fetchMastheads(service, cid) as io.reactivex.Single<ImageMetadata?>

/** The same request under the name the publication screen's logo fallback uses. */
fun load(service: Service?, cid: String?): io.reactivex.Single<ImageMetadata?> = loadMasthead(service, cid)
}

/**
 * Fetches the collections of one profile as the JSON array of its collections (an answer of the
 * form {"collections": [...]} gives its array).
 */
fun fetchProfileCollections(service: Service, profileId: String): io.reactivex.Single<com.google.gson.JsonElement> =
    ApiRequestBuilder(service, "user/" + java.net.URLEncoder.encode(profileId, "UTF-8") + "/collections").getJson()
        .map { json -> if (json.isJsonObject) json.asJsonObject.get("collections") ?: com.google.gson.JsonArray() else json }
