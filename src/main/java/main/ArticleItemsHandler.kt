package main

import app.di.ServiceLocator
import com.evsanor.android.oem.Main
import io.reactivex.functions.Consumer
import model.Article

/**
 * Opens the article a deep link named (Main.loadArticleItems) on the content router, once the
 * server has sent it and it has been parsed.
 */
class ArticleItemsHandler(private val main: Main) : Consumer<Any?> {
    override fun accept(item: Any?) {
        val article = item as? Article ?: return
        val router = main.getRouterFragment() ?: return
        ServiceLocator.getInstance().navigationController.openArticle(router, article)
    }
}
