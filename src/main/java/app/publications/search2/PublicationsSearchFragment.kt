/*
 * Runs the publications search screen. The first bind for a given view model seeds its filter,
 * paid-hiding flag and repository filter, subscribes to login events, and runs ServiceLoadAction
 * on the io scheduler with ServiceLoadedAction on the main thread, with all disposables kept by
 * the view model. Every bind launches state and back-event collectors on the view lifecycle, wires
 * the search field and scroll listener to the view model, and adds a back-stack listener that
 * onDestroyView removes. onAttach must run first, since it fills viewModelProvider.
 */
package app.publications.search2

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.GlobalHolder
import app.di.AppComponent2
import app.di.ServiceLocator
import app.web.ViewBindingFragment
import bus.EventBus
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.databinding.FragmentPublicationsSearchBinding
import events.LoginEvent
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import navigation.ActionHolder

class PublicationsSearchFragment : ViewBindingFragment<FragmentPublicationsSearchBinding> {

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }

    /**
     * Clears search focus on back-stack changes; it reads binding when fired, so it stays
     * registered only between bindView and onDestroyView.
     */
    private val actionHolder = ActionHolder().apply {
        setActionBlock { _, _, _ ->
            binding.searchSearch.clearSearchFocus()
        }
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: PublicationsSearchViewModel

    constructor(arguments: Bundle) : super(arguments)

    /** As the fragment manager makes it (pushed by name, or restored); its arguments are set after. */
    constructor() : super()

    override val bindingInflater get() = FragmentPublicationsSearchBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = GlobalHolder.InstanceHolder.component
        // Throws ClassCastException if the global component is not an AppComponent2.
        viewModelProvider = (appComponent as AppComponent2).vfp2.get()
    }

    override fun FragmentPublicationsSearchBinding.bindView() {
        // Keyed to the fragment's viewModelStore, so a recreated view gets the same view model and
        // its earlier state.
        viewModel =
            ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsSearchViewModel::class.java)

        // No filter argument means Mode.All.
        val filter = args.getParcelable<NewspaperFilter>("filter") ?: NewspaperFilter(NewspaperFilter.Mode.All)

        val onlyTitlesArg = args.getBoolean("onlyTitles", false)
        // The filter and the subscriptions are set up only once per view model
        if (viewModel.selectedFilter == null) {
            viewModel.selectedFilter = filter
            // True only when onlyTitles is set and isAllowPaid is exactly false.
            viewModel.hidePaid = onlyTitlesArg && viewModel.appConfiguration.promotedConfig.isAllowPaid == false
            // Resolved after selectedFilter and hidePaid are assigned.
            viewModel.searchRepository.filter = viewModel.resolveFilter()
            if (ServiceLocator.getInstance().getE2Service().hasSubscription()) {
                val service = ServiceLocator.getInstance().serviceManager.getService().first()

                viewModel.resolveFilter().setService(service)
            }

            val loginEvents = EventBus.getInstance().ofType(LoginEvent::class.java)
            val serviceDisposable = loginEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceConnectedHandler(viewModel))
            // Kept by the view model, so the login subscription outlives this view.
            viewModel.disposables.add(serviceDisposable)

            val loadAction = ServiceLoadAction(viewModel)
            val loadCallback = ServiceLoadedAction(viewModel)
            val loadDisposable = Completable.fromAction(loadAction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loadCallback)
            viewModel.disposables.add(loadDisposable)
        }

        val state = viewModel.state
        val stateOwner = viewLifecycleOwner
        // Tied to the view lifecycle scope, so the collector is cancelled when the view is
        // destroyed and relaunched on the next bind.
        stateOwner.lifecycleScope.launch(
            block = SearchStateCollector(
                stateOwner,
                state,
                fragment = this@PublicationsSearchFragment
            )
        )

        val backEvent = viewModel.backEvents
        val backOwner = viewLifecycleOwner
        backOwner.lifecycleScope.launch(
            block = SearchBackCollector(
                backOwner,
                backEvent,
                fragment = this@PublicationsSearchFragment
            )
        )
        viewModel.searchResult.observe(viewLifecycleOwner, ObservingStartLogger)
        val spacingOffset = resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        binding.searchPublicationsView.topOffset = spacingOffset
        binding.searchPublicationsView.itemsRecycler.addOnScrollListener(SearchScrollListener(this@PublicationsSearchFragment))

        // Restores the query held by the repository, for example after the view is recreated.
        val queryText = viewModel.searchRepository.getQueryText()
        with(binding.searchSearch) {
            setText(queryText)
            requestSearchFocus()
            listener = SearchTextListener(this@PublicationsSearchFragment)
            showBackIcon = true
            // Both the search icon and the close icon clear the search.
            setSearchIconClickListener { viewModel.dispatch(SearchAction.ClearSearch) }
            setSearchCloseClickListener { viewModel.dispatch(SearchAction.ClearSearch) }
        }

        // With no dialog router, nothing clears search focus on back-stack changes.
        getDialogRouter()?.addBackStackListener(actionHolder)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getDialogRouter()?.removeBackStackListener(actionHolder)
    }
}
