/*
 * Builds the search hub once the duplex flag is non-null. When a router and a main activity exist,
 * it creates the publications pager, restores the saved tab, links the tab layout to the pages and
 * hooks the page and tab listeners. It then sets up the search view's hint, text, back icon,
 * listeners and focus. Last, it applies any initial query from the fragment arguments.
 */
package app.publications3

import android.widget.ImageView
import com.google.android.material.tabs.TabLayoutMediator
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.adapter.PublicationsPagerAdapter
import databinding.PublicationsHubBinding
import util.StringUtils

class HubSearchBinder(
    val fragment: SearchFragment,
    val binding: PublicationsHubBinding
) : (Boolean?) -> Unit {
    override fun invoke(isDuplex: Boolean?) {
        // Nothing is bound while the flag is null, so the whole setup runs on a later non-null
        // value.
        if (isDuplex == null) {
            return
        }
        val router = fragment.routerFragment

        if (router != null) {
            val viewPager = fragment.binding.viewPager
            val hubBinding: PublicationsHubBinding = fragment.binding
            val mainActivity = fragment.activityAsMain
            mainActivity?.also { activity ->
                val adapter: PublicationsPagerAdapter = PublicationsPagerAdapter(
                    activity,
                    router,
                    fragment.viewLifecycleOwner,
                    fragment.viewModel,
                    fragment,
                    fragment.viewModel.articlesEnabled,
                    fragment.viewModel.articlesEnabled,
                    fragment.viewModel.hasLibrary,
                    isDuplex,
                    fragment.openBookHelper,
                    fragment.booksRepository,
                )
                val tabs = adapter.tabs
                // Keeps every tab's page alive off screen; for example, 4 tabs give a limit of 4.
                viewPager.offscreenPageLimit = tabs.size
                viewPager.adapter = adapter
                // We keep track of current selected tab.
                val savedTabPosition = fragment.getTabIndex(fragment.viewModel.selectedFilter.value)


                // Index 0 is skipped because the pager already starts there. Null or out-of-range
                // indices are ignored; for example, index 3 with 3 tabs is dropped.
                if (savedTabPosition != null && savedTabPosition > 0 && savedTabPosition < tabs.size) {
                    viewPager.setCurrentItem(savedTabPosition)
                }
                viewPager.registerOnPageChangeCallback(
                    PageChangeCallback(fragment, adapter)
                )
                val tabConfigStrategy: TabLayoutMediator.TabConfigurationStrategy =
                    TabConfigStrategy(adapter)
                val mediator: TabLayoutMediator = TabLayoutMediator(
                    hubBinding.tabLayout,
                    viewPager,
                    tabConfigStrategy
                )
                // attach() fills the tab layout from the pager's pages, using the strategy to
                // configure each tab.
                mediator.attach()

                hubBinding.tabLayout.addOnTabSelectedListener(fragment.tabSelectedListener)
            }

        }

        binding.suggestionsView.clickedListener = (
            SuggestionClickListener(fragment)

        )

        val searchView = binding.searchView
        // The hint depends on whether the library is available.
        if (fragment.viewModel.hasLibrary) {
            searchView.setHint(R.string.publications_stories_interests)
        } else {
            searchView.setHint(R.string.publications_stories)
        }
        val searchQuery = fragment.viewModel.searchQuery
        searchView.setText(searchQuery)
        // The magnifier icon is looked up by its AppCompat id and swapped for a back arrow. The
        // nullable lookup skips this if the icon is missing.
        val searchIcon =
            searchView.findViewById<ImageView?>(androidx.appcompat.R.id.search_mag_icon)
        searchIcon?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        searchView.listener = SearchQueryListener(fragment)
        searchView.showBackIcon = true
        searchView.forceShowBackIcon = true
        // Tapping the swapped icon acts as a back press.
        searchView.setSearchIconClickListener(BackPressAction(fragment))
        searchView.setSearchCloseClickListener(
            SearchCloseClickListener(fragment)
        )
        searchView.requestSearchFocus()

        // A missing key becomes an empty string. Only a valid initial query replaces the stored
        // search query set above.
        val initialQuery = fragment.args.getString("initial_query") ?: ""
        if (StringUtils.isValid(initialQuery)) {
            fragment.binding.searchView.setText(initialQuery)
        }

    }
}
