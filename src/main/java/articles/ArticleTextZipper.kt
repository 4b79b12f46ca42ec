package articles

import com.google.gson.JsonElement
import feed.ArticleTextFeed
import feedparser.ArticleParser
import io.reactivex.functions.Function
import model.Article

/**
 * Puts together the answers of an issue text feed's batched article requests (each holds its
 * articles under "Articles"): the issue's articles in their own order, each replaced by the
 * fetched text when the server sent one (e.g. translated), keeping its page and issue.
 * [kind] 1 is the text feed's zipper, with the [ArticleTextFeed] as [target]; it is the only kind.
 */
class ArticleTextZipper(val kind: Int, val target: Any) : Function<Array<Any>, List<Article>> {

    override fun apply(responses: Array<Any>): List<Article> {
        val feed = target as ArticleTextFeed
        val fetched = HashMap<String, Article>()
        for (response in responses) {
            val articles = (response as? JsonElement)?.takeIf { it.isJsonObject }
                ?.asJsonObject?.getAsJsonArray("Articles") ?: continue
            for (element in articles) {
                if (!element.isJsonObject) continue
                val article = ArticleParser.parse(element.asJsonObject)
                article.id?.let { fetched[it] = article }
            }
        }
        return feed.source.getArticles().map { original ->
            val text = original.id?.let { fetched[it] } ?: return@map original
            // The fetched copy stands where the original stood in the issue.
            text.page = original.page
            text.issue = original.issue
            text
        }
    }
}
