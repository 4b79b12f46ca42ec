/*
 * Acts as either an Rx mapping function or an Rx consumer, chosen by the integer kind given at
 * construction. As a function, kind 0 passes the value to a wrapped lambda and casts its result to
 * a list. Any other kind treats the input as an array of JSON responses and flattens each
 * response's "Articles" array into one list of parsed articles. As a consumer, kinds 0 and 1
 * forward the value to the lambda, and any other kind handles it as an error raised while posting
 * a comment.
 */
package app.books

import feedparser.ArticleParser
import app.feed.ArticlesLoader
import com.google.gson.JsonElement
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import logging.Logger
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.ArrayList

class ArticlesResponseMapper(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?>, Function<Any?, Any?> {
    override fun apply(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val listener = target as kotlin.jvm.functions.Function1<Any?, *>
                listener(o) as List<*>
            }
            else -> {
                val loader = target as ArticlesLoader
                val array = o as Array<*>
                val articles = ArrayList<Any?>()
                for (element in array) {
                    // Each element must be a JSON object with an "Articles" array; any other shape
                    // throws here, outside the try, and fails the whole mapping.
                    for (element2 in (element as JsonElement).asJsonObject["Articles"].asJsonArray) {
                        try {
                            articles.add(ArticleParser.parse(element2.asJsonObject))
                        } catch (e: RuntimeException) {
                            Logger.error(e)
                            // If parsing throws, the error is logged and the article is looked up
                            // in the loader's cache by its "ArticleId" instead, so the list still
                            // gets one entry per JSON article, whatever find returns.
                            articles.add(loader.articleCache.find(element2.asJsonObject["ArticleId"].asString))
                        }
                    }
                }
                articles
            }
        }
    }

    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val listener = target as kotlin.jvm.functions.Function1<Any?, *>
                listener(o)
            }
            1 -> {
                val listener = target as kotlin.jvm.functions.Function1<Any?, *>
                val f = Main.NO_FLAGS
                listener(o)
            }
            else -> {
                val view = target as AddCommentView
                val e = o as Throwable
                Logger.error(e)
                // The throwable is logged and message 200005 is sent to the view's handler, which
                // does the rest of the handling.
                view.handler.sendEmptyMessage(200005)
            }
        }
    }
}
