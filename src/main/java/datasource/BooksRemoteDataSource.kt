package datasource

import api.BookApiEndpoint
import app.catalog2.CategoryInfo
import app.catalog2.Language
import app.model.Aggregates
import app.model.BooksByCategoryWithAggregates
import books.Book
import books.BookCategory
import books.BookSearchResult
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Single
import sections.CatalogSection

/**
 * The books catalog service: pages of books by filter or text, and single books. Pages come as
 * `{"books": [...], "continuation": "...", "title": "...", "totalCount": n}`.
 */
class BooksRemoteDataSource(val serviceManager: ServiceManager, val gson: Gson) {

    companion object {
        /** The catalog service's base address. */
        @JvmStatic
        fun getBaseUrl(): String? = BookApiEndpoint.CATALOG.url()

        @JvmStatic
        fun baseUrl(): String? = getBaseUrl()
    }

    /**
     * One page of [pageSize] books; every list given narrows the page (category, sort, country,
     * language ids, contributor filters as name to id, catalog lists).
     */
    fun requestBooks(
        pageSize: Int,
        query: String? = null,
        categories: List<String>? = null,
        sorts: List<String>? = null,
        countries: List<String>? = null,
        languages: List<String>? = null,
        filters: List<Pair<String, String>>? = null,
        contentTypes: List<CatalogSection>? = null,
    ): Single<BookSearchResult> {
        val request = ApiRequestBuilder(serviceManager.getCurrentService(), getBaseUrl(), "v1/books/search")
        val body = JsonObject()
        body.addProperty("pageSize", pageSize)
        if (!query.isNullOrEmpty()) body.addProperty("query", query)
        categories?.let { body.add("categories", gson.toJsonTree(it)) }
        sorts?.let { body.add("sort", gson.toJsonTree(it)) }
        countries?.let { body.add("countries", gson.toJsonTree(it)) }
        languages?.let { body.add("languages", gson.toJsonTree(it)) }
        filters?.let { list ->
            val contributors = JsonObject()
            list.forEach { (name, id) -> contributors.addProperty(name, id) }
            body.add("filters", contributors)
        }
        contentTypes?.let { types -> body.add("lists", gson.toJsonTree(types.map { it.name })) }
        request.body = body.toString()
        return request.post().map { parseSearchResult(it, query) }
    }

    /** The page the service's filter cursor [filter] points at. */
    fun requestBooksByFilter(pageSize: Int, filter: String): Single<BookSearchResult> {
        val request = ApiRequestBuilder(serviceManager.getCurrentService(), getBaseUrl(), "v1/books/search")
        request.addParam("pageSize", pageSize.toString())
        request.addParam("continuation", filter)
        return request.get().map { parseSearchResult(it, null) }
    }

    /** One book by its id. */
    fun getBook(bookId: String): Single<Book> {
        return ApiRequestBuilder(serviceManager.getCurrentService(), getBaseUrl(), "v1/books/$bookId").get()
            .map { gson.fromJson(it, Book::class.java) }
    }

    /**
     * The first [pageSize] books of every category, grouped by the service:
     * `{"groups": [{"category": {...}, "books": [...], "count": n}], "aggregates":
     * {"languages": [{"name", "iso"}], "categories": [{"id", "name"}]}}`.
     */
    fun requestBooksByCategory(pageSize: Int): Single<BooksByCategoryWithAggregates> {
        val request = ApiRequestBuilder(serviceManager.getCurrentService(), getBaseUrl(), "v1/books/search/grouped")
        val body = JsonObject()
        body.addProperty("pageSize", pageSize)
        body.addProperty("groupBy", "category")
        request.body = body.toString()
        return request.post().map { parseGroups(it) }
    }

    private fun parseGroups(json: JsonElement): BooksByCategoryWithAggregates {
        val root = if (json.isJsonObject) json.asJsonObject else JsonObject()
        val groups = root.get("groups")?.takeIf { it.isJsonArray }?.asJsonArray ?: return BooksByCategoryWithAggregates(emptyList(), null)
        val categories = groups.filter { it.isJsonObject }.map { element ->
            val group = element.asJsonObject
            val category = group.get("category")?.takeIf { it.isJsonObject }
                ?.let { gson.fromJson(it, BookCategory::class.java) } ?: BookCategory()
            val books = parseBooks(group)
            val count = group.get("count")?.takeIf { it.isJsonPrimitive }?.asInt ?: books.size
            BooksByCategoryWithAggregates.CategoryBooks(category, books, count)
        }
        val aggregates = root.get("aggregates")?.takeIf { it.isJsonObject }?.asJsonObject?.let { parseAggregates(it) }
        return BooksByCategoryWithAggregates(categories, aggregates)
    }

    /** The languages and categories of an "aggregates" or "facets" object. */
    private fun parseAggregates(agg: JsonObject): Aggregates {
            fun objects(name: String) = agg.get(name)?.takeIf { it.isJsonArray }?.asJsonArray
                ?.filter { it.isJsonObject }?.map { it.asJsonObject }
            fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
            return Aggregates(
                languages = objects("languages")?.mapNotNull { o -> o.text("iso")?.let { Language(o.text("name") ?: it, it) } },
                categories = objects("categories")?.map { o -> CategoryInfo(o.text("id"), o.text("name")) },
            )
    }

    /** The books of a reply: an array, or an object holding it under "books". */
    fun parseBooks(json: JsonElement): List<Book> {
        val array = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("books")?.isJsonArray == true ->
                json.asJsonObject.getAsJsonArray("books")
            else -> return emptyList()
        }
        return array.map { gson.fromJson(it, Book::class.java) }
    }

    private fun parseSearchResult(json: JsonElement, query: String?): BookSearchResult {
        val books = parseBooks(json)
        val root = if (json.isJsonObject) json.asJsonObject else JsonObject()
        fun text(name: String): String? = root.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        val total = root.get("totalCount")?.takeIf { it.isJsonPrimitive }?.asInt ?: books.size
        return BookSearchResult(books, text("continuation"), text("title"), query, total).also { result ->
            // The languages and categories the whole search found books in, when the reply sends them.
            result.facets = root.get("facets")?.takeIf { it.isJsonObject }?.asJsonObject
                ?.let { BookSearchResult.Facets(parseAggregates(it)) }
        }
    }
}
