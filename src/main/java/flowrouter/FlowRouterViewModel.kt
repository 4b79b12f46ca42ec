package flowrouter

import androidx.lifecycle.ViewModel
import app.collections2.FeedAdapter
import app.di.ServiceLocator
import app.providers.AppConfiguration
import com.evsanor.android.reading.nativeflow.NativeFlowController
import flowlisteners.RalraRoListener
import model.Article

/**
 * What a flow router keeps across its flows (it lives in the router's view model store): the
 * native flow controller it made on attach, the listener its flows' articles call, the reader's
 * article panel when the host has one, the article the flows are at, and where articles are
 * opened from.
 */
class FlowRouterViewModel : ViewModel() {
    /** The reader's article panel, set by the host that shows one; null without a panel. */
    var articlePanel: ArticlePanel? = null

    /** The controller of the flows' article menus and pop-ups; the router replaces it on every attach. */
    var nativeFlow: NativeFlowController? = null

    /** What the articles of the router's flows call (set by the router on attach). */
    var articleListener: RalraRoListener? = null

    /** The feed adapter the host reads in when no flow of the router has one (null: the default feed). */
    var flowAdapter: FeedAdapter? = null

    /** The article the flows are at (a flow sets it as its list scrolls); the panel falls back to it. */
    @JvmField var currentArticle: Article? = null

    /** Where the router's articles are opened from (the reader's analytics source), when the host names one. */
    var openSource: String? = null

    /** The app's configuration (locked reading keeps a flow's issue link on the main screen). */
    val settings: AppConfiguration
        get() = ServiceLocator.getInstance().appConfig

    override fun onCleared() {
        nativeFlow = null
        articleListener = null
        articlePanel = null
    }
}
