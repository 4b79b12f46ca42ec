package app.article

import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import app.di.ServiceLocator
import app.navigation.LoginFlowFactory
import com.evsanor.android.databinding.FragmentArticleviewBinding
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock
import com.nacion2.xalokpaper2.R
import feed.ArticleFeedBase
import io.reactivex.disposables.CompositeDisposable
import model.Article
import popup.ArticlePopups
import app.reading.listeners.ReadingSource
import services.DefaultServices
import translation.TranslationHolder
import java.util.Locale

/**
 * The article pager screen's presenter: it keeps the article shown, answers its details views
 * (as their [ArticleDetailsView.Listener]) and carries out the tools block's actions (bookmark,
 * share, the article menu, translate).
 */
class ArticlePresenter(
    private val binding: FragmentArticleviewBinding,
    /** The screen's current details view (null while no page is bound). */
    val currentArticleView: () -> ArticleDetailsView?,
    articleTools: () -> ArticleToolsBlock?,
    private val provider: ArticleFeedBase?,
    pagePreview: () -> AnimatedPagePreview?
) : ArticleDetailsView.Listener {

    /** The article shown; null before [setArticle]. */
    var currentArticle: Article? = null
        private set

    /** The screen's running actions; the fragment detaches them when it is destroyed. */
    val actions: Actions? = Actions()

    /** Shows [article]: the current details view answers to this presenter from now on. */
    fun setArticle(article: Article) {
        currentArticle = article
        currentArticleView()?.setListener(this)
    }

    /**
     * Bookmarks the article: the save-to-collection dialog (its collections checked, Read later
     * among them), as the text reader's article options show it; nothing without a service.
     */
    fun bookmark(article: Article) {
        val service = services.DefaultServices.get() ?: return
        dialogs.SessionStore(binding.root.context, service, null, article.labels, article).show()
    }

    /** Shares the article's direct link from the server through the app's share controller. */
    fun share(article: Article) {
        val activity = LoginFlowFactory.ActivityAccessor.getHostActivity(binding.root.context) ?: return
        val service = DefaultServices.get() ?: return
        ServiceLocator.getInstance().shareController.shareArticle(activity, service, article)
    }

    /** The article's menu at the anchor: share, bookmark, translate. */
    fun showMenu(x: Int, y: Int, anchor: View, article: Article) {
        val menu = PopupMenu(anchor.context, anchor)
        menu.menu.add(0, R.id.article_menu_share, 0, R.string.article_menu_share)
        menu.menu.add(0, R.id.article_menu_bookmark, 1, R.string.article_menu_bookmark)
        menu.menu.add(0, R.id.article_menu_translate, 2, R.string.article_menu_translate)
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.article_menu_share -> share(article)
                R.id.article_menu_bookmark -> bookmark(article)
                R.id.article_menu_translate -> actions?.translate(article)
            }
            true
        }
        menu.show()
        ArticlePopups.attach(menu)
    }

    override fun onDismissRequested() {
        LoginFlowFactory.findRouterFragment(binding.root.context)?.popUntilRoot()
    }

    override fun onBackPressed() {
        LoginFlowFactory.findRouterFragment(binding.root.context)?.popUntilRoot()
    }

    override fun onArticleUpdated(article: Article) {
        if (currentArticle?.id == article.id) {
            provider?.notifyChanged()
        }
    }

    /** A similar story opens in the article screen over this one. */
    override fun openArticle(article: Article) {
        val router = LoginFlowFactory.findRouterFragment(binding.root.context) ?: return
        ServiceLocator.getInstance().loginFlowFactory.openArticle(router, ReadingSource.Similar, article, null)
    }

    /** The article's similar stories open as their own flow (a flow router's similar stories screen) on this screen's router. */
    override fun openSimilarStories(article: Article) {
        val screen = androidx.fragment.app.FragmentManager.findFragment<androidx.fragment.app.Fragment>(binding.root)
        val router = (screen as? app.web.BaseFragment)?.routerFragment ?: return
        ServiceLocator.getInstance().loginFlowFactory.openSimilarStories(router, article)
    }

    override fun onRefreshRequested() {
        currentArticleView()?.reload()
    }

    inner class Actions {
        /** Told when an action's result (e.g. from the share sheet) comes back; null detaches it. */
        var callback: ArticleDetailsView.Listener? = this@ArticlePresenter

        /** The actions' running loads. */
        val disposables = CompositeDisposable()

        /** Hands activity results to whoever waits for one. */
        var resultHandler: ResultHandler? = ResultHandler()

        /**
         * Shows the article in the reader's language, or in its own again when it is shown
         * translated (or already is in the reader's language).
         */
        fun translate(article: Article) {
            val view = currentArticleView() ?: return
            val readerLanguage = Locale.getDefault().language
            val target = if (view.translatedLanguageIso != null || article.language == readerLanguage) {
                article.language ?: return
            } else {
                readerLanguage
            }
            view.setTranslation(TranslationHolder.Translation(target))
        }
    }

    /** Activity results of the screen's actions: a finished bookmark share refreshes the article. */
    inner class ResultHandler {
        var listener: ArticleDetailsView.Listener? = this@ArticlePresenter

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == REQUEST_BOOKMARK) {
                listener?.refresh()
            }
        }
    }

    companion object {
        /** Request code of the bookmark's share sheet. */
        const val REQUEST_BOOKMARK = 1701
    }
}
