/*
 * Screen showing stories similar to one article. onAttach gets the view model from the component's
 * factory and hands it the article in dataSource. onViewCreated starts collecting its state, sends
 * InitViewAction, binds the toolbar views and adjusts their visibility. It also installs
 * HolderLayoutListener, which wires up the collapse animation after the first layout.
 */
package ralraro

import app.collections2.FeedAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.android.flow.base.FlowFragment
import com.nacion2.xalokpaper2.R
import app.subscriptions.FlowComponent as ArticleFlowComponent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import model.Article
import app.reading.listeners.ReadingSource

internal class DataProviderFragment : FlowFragment() {

    // views:
    lateinit var ivToolbarIcon: ImageView
    lateinit var ivToolbarSearch: ImageView
    lateinit var tvToolbarTitle: TextView
    lateinit var tvToolbarSubtitle: TextView
    lateinit var llHolder: LinearLayout
    lateinit var vCategoryHeaderHolder: View
    lateinit var bFollowButton: Button
    lateinit var appBarLayout: AppBarLayout
    lateinit var lCollapsingToolbar: CollapsingToolbarLayout
    lateinit var vToolbarExtender: View

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var ralraRoViewModel: RalraRoViewModel
    /**
     * Must be set before the fragment attaches; onAttach copies it into the view model.
     */
    var dataSource: Article? = null
    /**
     * Passed to FeedAdapter as the reading source for the listed items.
     */
    override val sectionType = ReadingSource.Similar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = ArticleFlowComponent.component.viewModelFactory()
        ralraRoViewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(RalraRoViewModel::class.java)
        // Copied on every attach, but the view model only reads it when it first builds its
        // provider.
        ralraRoViewModel.dataSource = dataSource
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val _state = ralraRoViewModel.state
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed. By then the views below have been
            // bound, so tvToolbarTitle is initialised when a state arrives.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels handling of a state if a newer one arrives first.
                _state.collectLatest {
                    when (it) {
                        is ProviderState.Loaded -> {
                            val dataProvider = it.dataProvider
                            tvToolbarTitle.text = dataProvider.similarStoriesTitle
                            // A new adapter is built for each Loaded state and replaces the
                            // previous one on the list.
                            adapter = FeedAdapter(
                                dataProvider,
                                internalListener,
                                flowViewModel.adapterCallbacks,
                                flowViewModel.adapterOptions,
                                sectionType,
                                null
                            )
                            recyclerView?.adapter = adapter
                        }
                    }
                }
            }
        }
        // The view model's channel is conflated, so the Loaded state sent here is kept until the
        // resumed collector reads it.
        ralraRoViewModel.onAction(InitViewAction)
        // common views
        ivToolbarIcon = view.findViewById(R.id.iv_icon)
        ivToolbarSearch = view.findViewById(R.id.search)
        tvToolbarTitle = view.findViewById(R.id.tv_title)
        llHolder = view.findViewById(R.id.title_holder)
        tvToolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        vCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        bFollowButton = view.findViewById(R.id.follow_button)
        appBarLayout = view.findViewById(R.id.article_flow_appbar)
        lCollapsingToolbar = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        vToolbarExtender = view.findViewById(R.id.toolbar_extender)

        // Search is shown unless the navigation controller reports it unavailable for this context
        // and router fragment.
        ivToolbarSearch.visibility =
            if (ralraRoViewModel.navigationController.isSearchUnavailable(view.context, routerFragment)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        vToolbarExtender.visibility = View.GONE

        searchView.visibility = View.GONE
        menuNav.visibility = View.VISIBLE

        vCategoryHeaderHolder.visibility = View.VISIBLE

        ivToolbarIcon.visibility = View.GONE
        tvToolbarSubtitle.visibility = View.GONE

        setSpinnerText(null)

        (lCollapsingToolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0b10011
        // Without scrims the collapsed toolbar gets no colour overlay, so the offset listener's
        // fading is the only collapse effect.
        lCollapsingToolbar.contentScrim = null
        lCollapsingToolbar.statusBarScrim = null

        // tweak title follow button position in collapsing toolbar
        llHolder.viewTreeObserver.addOnGlobalLayoutListener(
            HolderLayoutListener(
                this,
                view
            )
        )

        hideTitleCurrentPosition()

    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
