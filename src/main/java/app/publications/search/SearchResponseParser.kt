/*
 * Turns a JSON article-search response into a list of articles and records side data on the view
 * model. A continuation token in the response replaces the stored one. The query tokens are
 * rebuilt on each response, starting with the current query text and followed by any tokens the
 * response lists. Items that fail to parse are logged and skipped, so one bad item does not lose
 * the rest of the page.
 */
package app.publications.search

import model.Article
import feedparser.ArticleParser
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import logging.Logger
import java.util.ArrayList

class SearchResponseParser(private val vm: PublicationsSearchViewModel) : (JsonElement) -> ArrayList<Article> {

    override fun invoke(response: JsonElement): ArrayList<Article> {
        val json: JsonObject = response.asJsonObject

        val articles: ArrayList<Article> = ArrayList()
        if (json.has("continuationToken")) {
            vm.continuationToken = json["continuationToken"].asInt
        }
        // searchArticleParams is lateinit, so this throws if no search parameters were set before
        // a response arrives.
        val query = vm.searchArticleParams.query.query
        val tokenList = arrayListOf(
                query
        )
        if (json.has("queryTokens")) {
            val jsonElem = json["queryTokens"]
            if (jsonElem != null && jsonElem.isJsonArray) {
                val jsonArray = jsonElem.asJsonArray
                tokenList.addAll(
                        jsonArray.map { it.asString }
                )
            }
        }
        vm.queryTokens = tokenList
        if (json.has("items")) {
            val jsonItems: JsonElement = json["items"]
            if (jsonItems.isJsonArray) {
                val jsonArray = jsonItems.asJsonArray
                if (jsonArray.size() > 0) {
                    jsonArray.forEach {
                        try {
                            val art = ArticleParser.parse(
                                    it.asJsonObject,
                                    true
                            )
                            if (art != null) {
                                articles.add(art)
                            }
                        } catch (t: Throwable) {
                            Logger.tag("SearchRepository")
                            Logger.e(t)
                        }

                    }
                }
            }
        }
        return articles
    }
}
