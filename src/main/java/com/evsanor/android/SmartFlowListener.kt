package com.evsanor.android

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import callbacks.FlowListener
import model.Article

/**
 * The page reader's side of its smart flow (the articles as a list of cards over the
 * pages): a card opens its article in the reader, listening and bookmarking go through the
 * article's menu (which offers both), the sidebar is the reader's drawer, a link opens outside
 * the app and back is the reader's back.
 */
class SmartFlowListener(private val reader: NewspaperView) : FlowListener {

    override fun onBack() {
        reader.onBackPressed()
    }

    override fun playArticle(article: Article) {
        reader.openArticleMenu(article)
    }

    override fun onArticleShown(article: Article) {
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun openSidebar() {
        reader.drawerLayout?.openDrawer(if (reader.rightToLeft) Gravity.RIGHT else Gravity.LEFT)
    }

    override fun openArticle(source: View, article: Article) {
        reader.openArticle(article)
    }

    override fun openArticleView(article: Article) {
        reader.openArticle(article)
    }

    override fun bookmarkArticle(article: Article) {
        reader.openArticleMenu(article)
    }

    override fun onFeedLoaded() {
        reader.updateToolbarState()
    }

    override fun onFeedRefreshed() {
        reader.updateToolbarState()
    }

    override fun openArticleDetails(article: Article) {
        reader.openArticle(article)
    }

    override fun openArticleLink(article: Article, link: String) {
        try {
            reader.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }
}
