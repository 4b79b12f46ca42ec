package feedparser

import app.article.ArticleText2
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import items.ArticleItem
import model.Article
import model.ArticleImage
import model.ArticleRef

/**
 * Builds the app's article model from the server's article JSON.
 *
 * The server writes its keys capitalised in the feeds ("Id", "Title", "Data") and camel-cased in
 * the search results ("id", "title"); both spellings are read, the capitalised one first.
 *
 * [parse] on the class (`ArticleParser.parse(json)`) gives the plain [Article]; an instance's
 * [parse] turns one entry of a feed page (`{"Type": 1, "Id": …, "Data": {…}}`) into its feed row.
 */
class ArticleParser {

    /**
     * The feed row of one feed entry: an article entry (type 1, its article under "Data", or the
     * entry itself when it has no "Data") becomes an [ArticleItem]; entries of other types have no
     * row here and give null, which the feeds skip.
     *
     * @param withText whether the article's body paragraphs are read as well; the feed cards show
     * only the heads.
     */
    fun parse(entry: JsonObject, withText: Boolean): app.feed.model.Article? {
        val type = element(entry, "Type")
        if (type != null && type.asInt != TYPE_ARTICLE) return null
        val data = element(entry, "Data")
        val json = if (data != null && data.isJsonObject) data.asJsonObject else entry
        return ArticleItem(Companion.parse(json, withText))
    }

    companion object {

        /** Feed entry type of an article. */
        const val TYPE_ARTICLE = 1

        /** The article of [json], with its body paragraphs. */
        @JvmStatic
        fun parse(json: JsonObject): Article = parse(json, true)

        /**
         * The article of [json]. Throws when the JSON has no id: an article without one cannot be
         * opened, merged or cached.
         *
         * @param withText whether the body paragraphs ("Blocks" or "Details") are read into
         * [Article.details].
         */
        fun parse(json: JsonObject, withText: Boolean): Article {
            val article = Article()
            article.id = string(json, "Id") ?: throw IllegalArgumentException("Article without Id")
            article.originalId = string(json, "OriginalId")
            article.articleId = string(json, "ArticleId") ?: article.id
            article.referenceId = string(json, "ReferenceId")
            article.slug = string(json, "Slug")
            article.language = string(json, "Language")

            article.title = text(json, "Title")
            article.subtitle = text(json, "Subtitle")
            article.byline = text(json, "Byline")
            article.authorProfileId = string(json, "AuthorProfileId")
            article.summary = text(json, "Summary")
            article.annotation = text(json, "Annotation")
            if (withText) {
                val blocks = array(json, "Blocks") ?: array(json, "Details")
                blocks?.forEach { block ->
                    val value = if (block.isJsonObject) string(block.asJsonObject, "Text")
                    else if (block.isJsonPrimitive) block.asString else null
                    if (!value.isNullOrEmpty()) article.details.add(ArticleText2(value))
                }
            }

            element(json, "Section")?.takeIf { it.isJsonObject }?.asJsonObject?.let {
                article.section = Article.Section(string(it, "Id"), string(it, "Name"))
            }
            strings(json, "Collections", article.collections)
            strings(json, "CollectionIds", article.collectionIds)
            strings(json, "Labels", article.labels)
            strings(json, "Tags", article.tags)
            strings(json, "Videos", article.videos)

            array(json, "Images")?.forEachIndexed { index, element ->
                if (!element.isJsonObject) return@forEachIndexed
                val imageJson = element.asJsonObject
                val url = string(imageJson, "Url") ?: return@forEachIndexed
                val image = ArticleImage(article, int(imageJson, "Id", index), url)
                image.caption = string(imageJson, "Caption")
                image.credit = string(imageJson, "Credit")
                article.images.add(image)
            }
            article.image = article.images.firstOrNull()

            article.pageNumber = int(json, "Page", 0)
            article.wordCount = int(json, "WordCount", 0)
            article.readTime = int(json, "ReadTime", 0)
            article.commentsEnabled = element(json, "CommentsEnabled")?.asBoolean ?: false
            article.commentCount = int(json, "CommentCount", 0)
            article.likeCount = int(json, "LikeCount", 0)
            article.hateCount = int(json, "HateCount", 0)
            article.vote = int(json, "Vote", 0)
            article.rating = element(json, "Rating")?.asFloat ?: 0f
            article.textLength = element(json, "TextLength")?.asFloat ?: 0f

            article.originalUrl = string(json, "OriginalUrl") ?: string(json, "Url")
            article.shareUrl = string(json, "ShareUrl")
            article.audioUrl = string(json, "AudioUrl")
            article.statsId = string(json, "StatsId")
            article.statsSource = string(json, "StatsSource")
            article.statsData = string(json, "StatsData")

            // The stories are fetched later: here the lists are opened and the refs kept, the
            // similar ones in the order of their positions.
            refs(json, "Similars")?.let { refs ->
                refs.sortBy { it.position }
                article.refs = refs
                article.similarCount = refs.size
                article.similar = ArrayList()
            }
            refs(json, "Related")?.let { refs ->
                article.relatedRefs = refs
                article.related = ArrayList()
            }
            return article
        }

        /** The value of [key] or of its camel-cased spelling, null when absent or JSON null. */
        private fun element(json: JsonObject, key: String): JsonElement? {
            val value = json.get(key) ?: json.get(key.replaceFirstChar { it.lowercaseChar() })
            return if (value == null || value.isJsonNull) null else value
        }

        private fun string(json: JsonObject, key: String): String? =
            element(json, key)?.takeIf { it.isJsonPrimitive }?.asString

        private fun int(json: JsonObject, key: String, default: Int): Int =
            element(json, key)?.takeIf { it.isJsonPrimitive }?.asInt ?: default

        private fun text(json: JsonObject, key: String): ArticleText2? =
            string(json, key)?.takeIf { it.isNotEmpty() }?.let { ArticleText2(it) }

        private fun array(json: JsonObject, key: String): JsonArray? =
            element(json, key)?.takeIf { it.isJsonArray }?.asJsonArray

        private fun strings(json: JsonObject, key: String, into: MutableList<String>) {
            array(json, key)?.forEach { if (it.isJsonPrimitive) into.add(it.asString) }
        }

        /** Refs of an array of ids or of {"Id", "Position", "Value"} objects; null when absent. */
        private fun refs(json: JsonObject, key: String): ArrayList<ArticleRef>? {
            val array = array(json, key) ?: return null
            val refs = ArrayList<ArticleRef>(array.size())
            array.forEachIndexed { index, element ->
                if (element.isJsonPrimitive) {
                    refs.add(ArticleRef(element.asString, index, null))
                } else if (element.isJsonObject) {
                    val refJson = element.asJsonObject
                    val id = string(refJson, "Id") ?: return@forEachIndexed
                    refs.add(ArticleRef(id, int(refJson, "Position", index), string(refJson, "Value")))
                }
            }
            return refs
        }
    }
}
