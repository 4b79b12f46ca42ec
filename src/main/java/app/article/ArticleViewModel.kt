package app.article

import androidx.lifecycle.ViewModel
import app.ads.AdvertisementFramework
import app.analytics3.CompositeAnalyticsTracker
import app.presenter.ArticleInfo
import app.providers.AppConfiguration
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import extras.ArticleExtraListener
import feed.ArticleFeedBase
import feed.ArticleFeedDefault
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import model.Article

/**
 * The article screen's state, kept across its view's re-creation: the article shown, the feed it
 * is paged through, its position there, the service and page documents, and whether the
 * article was read long enough to count as read.
 */
class ArticleViewModel(
    val appConfiguration: AppConfiguration,
    val serviceManager: ServiceManager,
    val analyticsTracker: CompositeAnalyticsTracker,
    val advertisementFramework: AdvertisementFramework,
    /** Where the translation the reader chose for a language is looked up. */
    val translationRepository: ArticleInfo
) : ViewModel() {

    /** The feed the articles are paged through. */
    var provider: ArticleFeedBase = ArticleFeedDefault

    /** The article shown; the screen has nothing to show until it is set. */
    lateinit var article: Article

    fun isArticleInitialized(): Boolean = ::article.isInitialized

    /** Index of [article] among [loadedArticles], -1 when it is not among them. */
    var currentIndex: Int = ArticleFragment.DEFAULT_INDEX

    /** The pager's position: [currentIndex] (the page change callback's name). */
    val currentPosition: Int
        get() = currentIndex

    /** A screen event: a new pager position becomes [currentIndex]. */
    fun onEvent(event: ArticleEvent) {
        if (event is ArticleEvent.OnPositionUpdate) {
            currentIndex = event.newPosition
        }
    }

    /** The service of the article's issue, or null when it is not known. */
    var service: Service? = null

    /** The page documents of the article's issue, for the page preview and the article views. */
    var pdfController: ArticleExtraListener? = null

    /** Set once the article has been on screen for 20 seconds (see ArticleFragment). */
    var isReadTracked: Boolean = false

    /** Work that lives as long as the view model (the read timer). */
    val disposables = CompositeDisposable()

    private val mutableState = MutableStateFlow<ArticleState?>(null)

    /** The pager's content; null before the first list is set. */
    val state: StateFlow<ArticleState?> get() = mutableState

    private val mutableEvents = MutableSharedFlow<Int>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Positions the pager jumps to: the current article's, each time a new list is set. */
    val events: SharedFlow<Int> get() = mutableEvents

    /** The articles of the feed loaded so far. */
    val loadedArticles: List<Article> get() = ArrayList(provider.articles)

    /** The articles the screen pages through (its feed's), as the page reader reads them. */
    val articles: List<Article>? get() = provider.articles

    /** The article shown, null before one is. */
    fun getCurrentArticle(): Article? = if (isArticleInitialized()) article else null

    /** Shows [state]; a new list of articles moves the pager to the current article in it. */
    fun setState(state: ArticleState) {
        mutableState.value = state
        if (state is ArticleState.Loaded && currentIndex >= 0) {
            mutableEvents.tryEmit(currentIndex)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        provider.listener = null
    }
}
