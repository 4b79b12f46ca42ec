package app.publications3

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent2
import app.di.GlobalHolder
import app.mylibrary.OpenBookHelper
import app.publications.ChangeLoadingStateAction
import app.publications.ReportLoadFailureAction
import app.publications.SearchViewModel2
import app.web.ViewBindingFragment
import com.evsanor.android.publications.adapter.PublicationsPagerAdapter
import com.evsanor.android.publications.adapter.SearchResultsAdapter
import com.google.android.material.tabs.TabLayout
import databinding.PublicationsHubBinding
import device.DeviceInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import repository.BooksRepository

/**
 * The hub's search: one search field over tabs of results ([PublicationsPagerAdapter]). A word
 * typed searches them all ([SearchQueryListener]); a book picked in its tab opens its details.
 * Arguments: "initial_query", a query to start with.
 */
class SearchFragment : ViewBindingFragment<PublicationsHubBinding> {

    constructor() : super()

    constructor(arguments: Bundle) : super(arguments)

    lateinit var viewModel: SearchViewModel2
    lateinit var booksRepository: BooksRepository
    lateinit var openBookHelper: OpenBookHelper

    /** A tab picked takes the focus (and the keyboard) from the search field. */
    val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            binding.searchView.clearSearchFocus()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    override val bindingInflater get() = PublicationsHubBinding::inflate

    /** The position of [item]'s tab among the pager's tabs, or null without one. */
    fun getTabIndex(item: SearchResultsAdapter.Item?): Int? {
        val tabs = (binding.viewPager.adapter as? PublicationsPagerAdapter)?.tabs ?: return null
        return tabs.indexOf(item).takeIf { it >= 0 }
    }

    override fun PublicationsHubBinding.bindView() {
        val component = GlobalHolder.InstanceHolder.component as AppComponent2
        booksRepository = component.sessionProvider.get()
        openBookHelper = component.buildView()
        viewModel = ViewModelProvider(viewModelStore, component.vfp2.get()).get(SearchViewModel2::class.java)

        // The tabs wait for the books service's answer (the view model's isLoading: whether the
        // books tab is there), which also sets the view model up.
        viewModel.isLoading.observe(viewLifecycleOwner, HubSearchBinder(this@SearchFragment, this))
        if (viewModel.initialized == null) {
            val isTablet = DeviceInfo.isTablet()
            subscription.add(
                booksRepository.isBooksAvailable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { ChangeLoadingStateAction(viewModel, isTablet)(it) },
                        { ReportLoadFailureAction(viewModel, isTablet)(it) }
                    )
            )
        }

        // A book picked in the books tab opens its details.
        viewModel.selectedSuggestion.observe(viewLifecycleOwner) { book ->
            if (book != null) {
                viewModel.selectedSuggestion.value = null
                pageController.openBookDetails(dialogRouter, Bundle().apply { putString("book_id", book.id) })
            }
        }
    }
}
