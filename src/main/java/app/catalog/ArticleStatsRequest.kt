package app.catalog

import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * The comment and vote counts of articles of one issue, from the service's REST API. The answer
 * is an array of sections, each with an "Articles" array of objects holding RegionId, ArticleId,
 * Comments, LikeIt and HateIt.
 */
object ArticleStatsRequest {

    /** articleIds are sent comma-separated; none asks for every article of the issue. */
    @JvmStatic
    fun load(service: Service, issueId: String?, articleIds: IntArray): Single<JsonElement> {
        val builder = ApiRequestBuilder(service, "articles/stats")
        builder.addParam("issue", issueId)
        if (articleIds.isNotEmpty()) builder.addParam("articles", articleIds.joinToString(","))
        return builder.get()
    }
}
