package app.catalog

import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import functions.FlatMapFunction
import app.sessions.ResultMapper

/** Fetches the profile of the owner of the publication. */
fun fetchPublicationOwner(service: Service, cid: String) =
    io.reactivex.internal.operators.single.SingleMap(
        ApiRequestBuilder(service, "catalog/publications/$cid/owner").build(),
        FunctionAdapter(0, ProfileModelDecoder)
    )

/** Fetches the collections of the profile that owns the publication. */
fun fetchPublicationProfile(service: Service, cid: String) =
    io.reactivex.internal.operators.single.SingleMap(
        io.reactivex.internal.operators.single.SingleFlatMap(fetchPublicationOwner(service, cid), FlatMapFunction(1, ProfileCatalogLoader(service))),
        ResultMapper(1, CollectionListParser)
    )

/** Fetches the mastheads for a publication. */
fun fetchMastheads(service: Service?, cid: String) =
    io.reactivex.internal.operators.single.SingleMap(
        ApiRequestBuilder(service, "catalog/publications/$cid/mastheads").build(),
        FunctionWrapper(JsonToModelMapper)
    )
