/*
 * Turns a publications resource into the details screen's pager, tab strip, status message and
 * search entry point. Each call reads the current value of viewModel.publications rather than the
 * value passed in, and stops early when the fragment has no view or the resource is Empty. When
 * there is data, it builds a new PublicationsPagerAdapter2, wires it to the pager and tabs, binds
 * the newspaper items and swaps the page-change listener. It then shows an empty-result message
 * for a successful empty list, or otherwise the loading state plus either the search button or the
 * search bar.
 */
package app.publications3

import android.view.View
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.navigation.NavigationActivity
import com.evsanor.android.publications.model.HubItem
import app.flow.IndexedClickListener
import io.PublicationsPagerAdapter2

class HubContentLambda(val fragment: PublicationDetailsFragment) : (Resource<List<Publication>>) -> Unit{
    /**
     * Listener attached on the previous call; kept so it can be removed before a new one is added.
     */
    private var pageListener: DetailsPageListener? = null
    override fun invoke(it: Resource<List<Publication>>) {
        with(fragment){
            if (view == null || viewModel.publications.value is Resource.Empty) {
                return
            }

            // Null data gives an empty item list, and each publication becomes a HubItem.Newspaper
            // with false as its second argument.
            val resourceData = viewModel.publications.value?.data
            val items: List<HubItem> = resourceData?.map { publication ->
                HubItem.Newspaper(publication, false)
            } ?: emptyList()

            if (!resourceData.isNullOrEmpty()) {
                val navigationActivity = getActivity() as NavigationActivity
                // A fresh adapter is created on every non-empty update; the two flags are true
                // when the matching optional tab list holds at least one item.
                val pagerAdapter = PublicationsPagerAdapter2(navigationActivity, getViewLifecycleOwner(),
                    viewModel, viewModel.firstOptionalTabItems.value.isNullOrEmpty().not(),
                    viewModel.secondOptionalTabItems.value.isNullOrEmpty().not())

                viewPager?.adapter = pagerAdapter
                tabLayout?.let {
                    val hasPages: Boolean = pagerAdapter.pages.size > 1
                    when {
                        // Tabs are only useful with more than one page: a hidden strip fades in
                        // over 300 ms when pages appear, while with one page it is set to GONE.
                        it.visibility == View.GONE && hasPages -> {
                            it.alpha = 0.0f
                            it.animate().alpha(1.0f)
                                .setDuration(300L).setListener(null)
                            it.visibility = View.VISIBLE
                        }
                        else -> it.visibility = if (hasPages) View.VISIBLE else View.GONE
                    }

                    // Runs after the adapter is assigned so the tabs are built from the new
                    // adapter's pages.
                    it.setupWithViewPager(viewPager)
                }

                pagerAdapter.newspapers = items
                pagerAdapter.detailsView?.let {
                    it.bind(
                        items,
                        pagerAdapter.activity,
                        pagerAdapter.viewModel,
                        true
                    )
                }
                // Jumps to the last read date only when it falls before the current publication's
                // issue date.
                viewModel.lastReadDate?.takeIf{ it.before(viewModel.publication.value?.issueDate) }?.let {
                    fragment.selectIssueDate(it)
                }
                // Removing the old listener first stops listeners from piling up on the pager
                // across repeated updates.
                pageListener?.let { old -> viewPager?.removeOnPageChangeListener(old) }
                pageListener = DetailsPageListener(fragment).also { listener -> viewPager?.addOnPageChangeListener(listener) }
            }

            // Only a successful empty list gets this branch; Loading, Error and non-empty results
            // fall through to the generic loading state.
            if (viewModel.publications.value is Resource.Success<*> && viewModel.publications.value?.data?.isEmpty() == true) {
                // an empty result has its own message
                val message = getString(R.string.local_store_nothing_found)
                loadingStatusView?.showMessage(
                    message,
                    false
                )
            } else {
                viewModel.publications.value?.let { resource ->
                    setLoadingState(resource, loadingStatusView, null)
                }
                // Exactly one search entry point is shown: the button when showSearchButton is
                // set, otherwise the bar.
                if (fragment.showSearchButton) {
                    searchButton?.let { imageView ->
                        imageView.setOnClickListener(SearchButtonClickListener(fragment, imageView))
                        imageView.visibility = View.VISIBLE
                    }
                } else {
                    searchBar?.let { view ->
                        view.setOnClickListener(IndexedClickListener(1, fragment))
                        view.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
