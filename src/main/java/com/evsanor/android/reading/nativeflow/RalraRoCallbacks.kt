/*
 * Adapts an ArticlePresenter to the popup listener interface and forwards popup events to it. Both
 * properties are read from the presenter on each access, so they follow its current state. Long
 * taps open article info and view actions open the language dialog, while plain taps and comment
 * actions do nothing.
 */
package com.evsanor.android.reading.nativeflow

import android.view.View
import model.Article
import app.reading.listeners.ReadingSource
import app.search.SearchQuery

class RalraRoCallbacks(private val presenter: ArticlePresenter) : ArticlePopupPresenter.PopupListener {
    override val viewType: ReadingSource
        get() = presenter.articleDetailsProvider()?.mode ?: ReadingSource.None
    override val sharedObject: Any
        get() = presenter.articleListener ?: presenter.currentArticle

    override fun onUrlAction(url: String?) {
        // Rebinds the details view with the state it currently shows
        presenter.articleDetailsProvider()?.let {
            it.bind(it.boundArticle, it.boundService, it.boundExtras, it.boundOptions, it.boundMode, it.boundState)
        }
    }

    override fun onArticleTap(article: Article?) {}

    override fun onArticleLongTap(article: Article?) {
        presenter.showInfo(article)
    }

    override fun onArticleViewAction(view: View?, article: Article?) {
        presenter.showLanguageDialog(article)
    }

    override fun onCommentAction(query: SearchQuery?) {
    }
}
