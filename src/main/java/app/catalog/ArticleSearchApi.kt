package app.catalog

import app.di.ServiceLocator
import app.search.SearchQuery
import com.evsanor.android.core.net.ApiRequestBuilder

/**
 * The article search of the REST API for the current service.
 */
object ArticleSearchApi {

    /**
     * The request for the articles that match [query] (search/articles: the query's JSON as
     * "query", [page] articles per answer, the [continuation] the previous answer gave, 0 for
     * the first, and the [sort] order). The answer holds "items" (the articles), and may hold
     * "continuationToken" and "queryTokens".
     */
    @JvmStatic
    fun search(query: SearchQuery, page: Int, continuation: Int, sort: SortOrder): ApiRequestBuilder =
        ApiRequestBuilder(ServiceLocator.getInstance().serviceManager.currentService, "search/articles")
            .addParam("query", query.toString())
            .addParam("count", page.toString())
            .addParam("continuation", continuation.toString())
            .addParam("sort", sort.name)
}
