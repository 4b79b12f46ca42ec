package feedfragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.collections2.FeedAdapter
import app.reading.listeners.ReadingSource
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.flow.base.FlowRouterFragment
import com.evsanor.android.reading.nativeflow.model.Collection
import feed.ArticleFeedBase
import feed.CollectionSource
import services.DefaultServices

/**
 * A flow of a feed the router hands it: a monitor's category (the router builds its adapter with
 * [createAdapter] right after pushing it) or, from its arguments, the bookmarks of a profile's
 * collection ("profile", "selected_collection"; "hasBackNavigation" gives the back button). The
 * title goes in the flow's toolbar ([showTitle] keeps it until the toolbar is built).
 */
class FeedFragmentStub : FlowFragment() {

    private var pendingTitle: String? = null

    override val readingSource: ReadingSource
        get() = if (arguments?.getParcelable<Collection>("selected_collection") != null) ReadingSource.Bookmarks else ReadingSource.Category

    /** The flow's adapter (the one its list shows); null until one was built. */
    var feedAdapter: FeedAdapter?
        get() = getFlowAdapter()
        set(value) {
            if (value != null) adapter = value
        }

    /** Whether the flow's toolbar is built (its view exists). */
    val hasToolbar: Boolean
        get() = view != null

    /** The toolbar's title. */
    val mToolbarTitle: TextView
        get() = spinner

    /** Shows the toolbar's title as it is now (hidden while empty). */
    fun refreshToolbar() {
        setSpinnerText(mToolbarTitle.text?.toString())
    }

    /** The flow's title, shown in its toolbar now or once it is built. */
    fun showTitle(title: String) {
        pendingTitle = title
        if (hasToolbar) setSpinnerText(title)
    }

    /** The adapter of [feed]'s cards for this flow (the cards' calls reach the flow once it is shown). */
    fun createAdapter(feed: ArticleFeedBase): FeedAdapter {
        val context = requireContextOrApp()
        return FeedAdapter(feed, app.newsfeed.factory.HomefeedViewHolderFactory(), FlowCardListener(this), null,
            preview.ArticlePreviewLayoutManager(context, 0, 0), readingSource, true, null, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        if (args?.getBoolean("hasBackNavigation", false) != true) {
            homeIcon.visibility = View.GONE
            hasBackButton = false
        }
        if (getFlowAdapter() == null) {
            val collection = args?.getParcelable<Collection>("selected_collection")
            val profile = args?.getString("profile")
            if (collection != null && profile != null) {
                val service = (routerFragment as? FlowRouterFragment)?.service ?: DefaultServices.getDefault()
                adapter = createAdapter(CollectionSource(service, profile, collection))
                pendingTitle = pendingTitle ?: collection.name
            }
        }
        recyclerView?.adapter = getFlowAdapter()
        setSpinnerText(pendingTitle)
    }

    private fun requireContextOrApp() = context ?: app.di.ServiceLocator.getInstance().appContext
}
