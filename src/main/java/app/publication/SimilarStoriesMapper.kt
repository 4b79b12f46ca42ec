package app.publication

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import feed.SimilarStoriesSource
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Turns a page of an article's similar stories (articles/<id>/similars: the stories as an array,
 * or under "items") into the feed rows of the similar stories feed [target]. The feed's offset
 * moves past the page; a page shorter than the 20 asked for ends the feed. [kind] 1 is that page,
 * the only kind there is.
 */
class SimilarStoriesMapper(val kind: Int, val target: Any) : Function<Any, Single<List<app.feed.model.Article>>> {

    override fun apply(response: Any): Single<List<app.feed.model.Article>> {
        val feed = target as SimilarStoriesSource
        val answer = response as JsonElement
        val stories: JsonArray? = when {
            answer.isJsonArray -> answer.asJsonArray
            answer.isJsonObject && answer.asJsonObject.get("items")?.isJsonArray == true ->
                answer.asJsonObject.getAsJsonArray("items")
            else -> null
        }
        if (stories == null || stories.size() == 0) {
            feed.exhausted = true
            return Single.just(emptyList())
        }
        feed.offset += stories.size()
        if (stories.size() < PAGE_SIZE) {
            feed.exhausted = true
        }
        return feed.parseItems(stories, feed.params).map { rows -> rows.toList<app.feed.model.Article>() }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
