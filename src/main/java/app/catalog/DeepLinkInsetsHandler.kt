/*
 * Combines three callbacks: an insets listener padding a view's bottom by the system-bar inset, a
 * mapper parsing the first entry of a JSON "Articles" array, and an error logger under the
 * DeepLink tag.
 */
package app.catalog

import android.view.View
import com.google.gson.JsonElement
import feedparser.ArticleParser

class DeepLinkInsetsHandler : io.reactivex.functions.Function<Any?, Any?>, androidx.core.view.OnApplyWindowInsetsListener, io.reactivex.functions.Consumer<Any?> {
    override fun onApplyWindowInsets(v: View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        val bottomInset = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars()).bottom
        // Left, top and right padding are reset to zero, so any earlier padding on those sides is
        // lost.
        v.setPadding(/*left=*/0, /*top=*/0, /*right=*/0, /*bottom=*/bottomInset)
        return insets
    }

    override fun apply(metadata: Any?): Any? {
        val root = (metadata as JsonElement).asJsonObject
        val data = root.getAsJsonArray("Articles")[0].asJsonObject
        return ArticleParser.parse(data)
    }

    override fun accept(it: Any?) {
        val log = timber.log.Timber.Forest
        log.tag("DeepLink")
        log.e(it as Throwable)
    }
}
