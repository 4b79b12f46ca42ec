/*
 * Maps an incoming web URI to an in-app deep-link Uri, returned as a Single. The query parameters
 * of the incoming URI are copied first. The path is then matched against patterns in a fixed
 * order, and the first match decides the target. Catalog and publication paths need a server
 * lookup, whose JSON CatalogFilterBuilder or OpenPublicationUri turns into the Uri; on error
 * BuildUriOnError logs it and emits the partly built Uri. A path that matches nothing gives a Uri
 * with only the copied parameters and no path.
 */
package deeplink

import android.net.Uri
import app.di.ServiceLocator
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.deeplinking.DeepLinkRouter
import io.reactivex.Single
import java.util.regex.Pattern
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.internal.operators.single.SingleOnErrorReturn

class DeepLinkResolver(
    private val deepLinkHandler: DeepLinkRouter
) : (Uri) -> Single<Uri> {

    override fun invoke(uri: Uri): Single<Uri> {
        val resultUri = Uri.Builder()
        // queryParameterNames throws for opaque URIs, so copying is skipped for them.
        uri.takeIf { it.isHierarchical }?.queryParameterNames?.forEach { name ->
            resultUri.appendQueryParameter(name, uri.getQueryParameter(name))
        }
        val uriPath = uri.path
        // The comparison ignores case, so /Hotspot/MAP matches as well.
        if ("/hotspot/map".equals(uriPath, true)) {
            resultUri.path("hotspot_map")
            return Single.just(resultUri.build())
        }
        if (uriPath != null) {
            // /@news/123 gives profileId news and bookmarkId 123, while /@news gives an empty
            // bookmarkId.
            var matcher = Pattern.compile("/@([^/]+)/?(.*)").matcher(uriPath)
            if (matcher.matches()) {
                val profileId = matcher.group(1)
                val bookmark = matcher.group(2)
                resultUri.path("channel")
                    .appendQueryParameter("profileId", profileId)
                    .appendQueryParameter("bookmarkId", bookmark)
                return Single.just(resultUri.build())
            }
            matcher = Pattern.compile("/catalog/?(.*)", Pattern.CASE_INSENSITIVE).matcher(uriPath)
            if (matcher.matches()) {
                resultUri.path("publications")
                val navPath = matcher.group(1)
                // /catalog and /catalog/ end here without a server lookup.
                if (navPath == null || navPath.isEmpty()) {
                    return Single.just(resultUri.build())
                }
                val service = ServiceLocator.getInstance().serviceManager.currentService
                val request = ApiRequestBuilder(service, "catalog/navigationpath")
                request.addParameter("prefer", "Category")
                request.addParameter("pathUri", navPath)
                val throttledApi = SingleMap(request.get(), Function(CatalogFilterBuilder(resultUri)))
                return SingleOnErrorReturn(throttledApi, BuildUriOnError(resultUri), null)
            }
            // This runs after the catalog check, so /catalog/x never reaches it. A path like
            // /de/paper/12/345 fails here, because only textview may follow the optional third
            // segment, so it falls through to the news_feed pattern.
            matcher = Pattern.compile(
                "/([^/]+)/([^/]+)/?([^/]*)/?(textview)?",
                Pattern.CASE_INSENSITIVE
            ).matcher(uriPath)
            if (matcher.matches()) {
                val service = ServiceLocator.getInstance().serviceManager.currentService
                val request = ApiRequestBuilder(
                    service,
                    "client/route/publication/ResolveByCountryAndPublicationName"
                )
                // Group 1 is the country, group 2 the publication name, and group 3 is read later
                // by OpenPublicationUri as a date.
                request.addParameter("country", matcher.group(1))
                request.addParameter("publication", matcher.group(2))
                val throttledApi = SingleMap(request.get(), Function(OpenPublicationUri(resultUri, matcher)))
                return SingleOnErrorReturn(throttledApi, BuildUriOnError(resultUri), null)
            }
            matcher =
                Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", Pattern.CASE_INSENSITIVE).matcher(
                    uriPath
                )
            if (matcher.matches()) {
                resultUri.path("news_feed")
                // Only the fourth segment is used, so /de/paper/12/345 gives news_feed with
                // articleId=345.
                resultUri.appendQueryParameter("articleId", matcher.group(4))
                return Single.just(resultUri.build())
            }
        }
        return Single.just(resultUri.build())
    }
}
