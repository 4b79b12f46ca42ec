package flow

import android.view.View
import androidx.lifecycle.ViewModel
import callbacks.FlowListener
import model.Article
import pdf.PdfDocumentController
import preview.ArticlePreviewLayoutManager
import app.collections2.FeedAdapter
import app.di.ServiceLocator

/**
 * What the flows of one flow router share (the model lives in the router's store, so every flow
 * it shows gets the same one): the host's [listener] (the reader, for its smart flow) and
 * [internalListener], which the flows' cards and tools call and which passes each call on to the
 * host's listener of the moment; without one the call is dropped (a card's tap goes to the
 * router's [routerListener]).
 */
class FlowViewModel : ViewModel() {
    var listener: FlowListener? = null

    /** The shown issue's PDF controller, which the reader puts here before building its smart flow's source. */
    var pdfController: PdfDocumentController? = null

    /** The same controller, under the name the flows' screens (preview, search, text view) read it by. */
    val pdfDocumentController: PdfDocumentController?
        get() = pdfController

    /** How the flows' cards are laid out (for the display's size), shared by the router's flows. */
    val previewLayoutManager: ArticlePreviewLayoutManager by lazy {
        ArticlePreviewLayoutManager(ServiceLocator.getInstance().appContext, 0, 0)
    }

    /** The same layout, under the name the search flow reads it by. */
    val feedOptions: ArticlePreviewLayoutManager
        get() = previewLayoutManager

    /** The same controller, under the name the similar stories' flow hands it to its cards. */
    val adapterCallbacks: PdfDocumentController?
        get() = pdfController

    /** The same layout, under the name the similar stories' flow reads it by. */
    val adapterOptions: ArticlePreviewLayoutManager
        get() = previewLayoutManager

    /** The same layout, under the name the page reader builds its smart flow with. */
    val settings: ArticlePreviewLayoutManager
        get() = previewLayoutManager

    /**
     * The flow router's own listener of its flows' articles: a card's tap goes to it when no host
     * listens (a flow router outside the page reader opens the article itself).
     */
    var routerListener: flowlisteners.RalraRoListener? = null

    /** The list the reader built for its smart flow; the flow list shows it once its view is there. */
    var flowSource: FeedAdapter? = null

    val internalListener: FlowListener = object : FlowListener {
        override fun onBack() {
            listener?.onBack()
        }

        override fun playArticle(article: Article) {
            listener?.playArticle(article)
        }

        override fun onArticleShown(article: Article) {
            listener?.onArticleShown(article)
        }

        override fun onLoadingChanged(loading: Boolean) {
            listener?.onLoadingChanged(loading)
        }

        override fun openSidebar() {
            listener?.openSidebar()
        }

        override fun openArticle(source: View, article: Article) {
            listener?.openArticle(source, article)
        }

        override fun openArticleView(article: Article) {
            listener?.openArticleView(article)
        }

        override fun bookmarkArticle(article: Article) {
            listener?.bookmarkArticle(article)
        }

        override fun onFeedLoaded() {
            listener?.onFeedLoaded()
        }

        override fun onFeedRefreshed() {
            listener?.onFeedRefreshed()
        }

        override fun openArticleDetails(article: Article) {
            listener?.openArticleDetails(article)
        }

        override fun openArticleLink(article: Article, link: String) {
            listener?.openArticleLink(article, link)
        }

        override fun onArticleClick(article: Article, source: View?) {
            val host = listener
            if (host != null) host.onArticleClick(article, source) else routerListener?.onArticleClick(article)
        }

        override fun onArticleSelected(article: Article) {
            listener?.onArticleSelected(article)
        }
    }
}
