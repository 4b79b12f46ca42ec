/*
 * Handles the end of a text element during android.sax parsing in one of two ways, chosen by kind.
 * With kind 0 the text is an absolute URL whose JSON is fetched, and each page's article array is
 * stored for the downloader's item. Any other kind appends the text to the string list passed as
 * target.
 */
package app.dradavo

import android.net.Uri
import android.sax.EndTextElementListener
import app.catalog.ArticlesRequests
import app.di.ServiceLocator
import logging.Logger
import app.schedulers.IoScheduler
import com.google.gson.JsonElement
import com.evsanor.android.core.net.ApiRequestBuilder

class ArticleLayoutListener(val kind: Int, val target: Any) : EndTextElementListener {

    override fun end(text: String) {
        when (kind) {
            0 -> {
                val self = target as MyLibraryItemDownloader
                val item = self.item
                val library = self.library
                try {
                    val service = ServiceLocator.getInstance().serviceManager.activeService
                    val pending = ArticlesRequests.pending
                    val request = ApiRequestBuilder(service, Uri.parse(text))
                    request.absoluteUrl = true
                    request.cacheEnabled = false
                    // Blocks the parsing thread until the request, run on the IO scheduler,
                    // completes; the URL is used as given and caching is off.
                    val response = request.requestJson()
                        .subscribeOn(IoScheduler.io).blockingGet() as JsonElement?
                    if (response != null) {
                        val json = response.getAsJsonObject()
                        // Missing or JSON-null Pages or Articles entries are skipped, so such a
                        // response stores nothing.
                        if (json.has("Pages") && !json.get("Pages").isJsonNull) {
                            for (page in json.get("Pages").getAsJsonArray()) {
                                val pageObj = page.getAsJsonObject()
                                if (pageObj.has("Articles") && !pageObj.get("Articles").isJsonNull) {
                                    val articles = pageObj.getAsJsonObject().get("Articles").getAsJsonArray()
                                    val tracker = library.articleStore
                                    tracker.saveArticles(item, articles)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure, from parsing the URL to saving, is logged and swallowed so the
                    // surrounding parse continues.
                    Logger.tree.error(e)
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val urls = target as MutableList<String>
                urls.add(text)
            }
        }
    }
}
