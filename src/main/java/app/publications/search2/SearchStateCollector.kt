/*
 * Renders search states onto the fragment's views while its lifecycle owner is resumed, stopping
 * on pause and starting again on resume. For each state it first opens the filter navigator with
 * the resolved filter and the current query text. It then switches the loading status view and the
 * publications list according to the state type, reading the fragment's binding and view model
 * directly.
 */
package app.publications.search2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.flow.collectEach
import app.nav.FilterNavigator
import views.ViewVisibility
import com.nacion2.xalokpaper2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class SearchStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<SearchResult>,
    private val fragment: PublicationsSearchFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // openFilter runs on every emission, including Loading and Empty, before any view
            // changes.
            stateFlow.collectEach { state ->
                FilterNavigator.openFilter(
                    fragment.requireActivity(),
                    fragment.viewModel.resolveFilter(),
                    fragment.viewModel.searchRepository.getQueryText()
                )

                when (state) {
                    // Only the status view changes here, and the publications list keeps whatever
                    // visibility it already had.
                    SearchResult.Loading -> fragment.binding.searchLoadingStatusView.showLoading()

                    is SearchResult.SearchError -> {
                        ViewVisibility.hide(fragment.binding.searchPublicationsView)
                        fragment.binding.searchLoadingStatusView.showError(state.error, state.canTryAgain)
                    }

                    // No result: the list and the status view are both hidden, which leaves a
                    // blank area.
                    SearchResult.Empty -> {
                        ViewVisibility.hide(fragment.binding.searchPublicationsView)
                        fragment.binding.searchLoadingStatusView.hide()
                    }

                    is SearchResult.SearchResultProvided -> {
                        val result = state.result
                        // A successful search with no newspapers is shown as a non-retryable error
                        // that names the query. The list is emptied first, so earlier results are
                        // not left behind, but it is not hidden.
                        if (result.newspapers.isEmpty()) {
                            // The string resource is used as a format pattern, and the current
                            // query text is filled into its placeholder.
                            val text = String.format(
                                fragment.getString(R.string.onboarding_error_searching_publications),
                                fragment.viewModel.searchRepository.getQueryText()
                            )

                            fragment.binding.searchPublicationsView.setPublications(
                                emptyList(),
                                fragment.viewModel.region,
                                fragment.viewModel.resolveFilter().sort
                            )

                            fragment.binding.searchLoadingStatusView.showError(text, false)
                        } else {

                            fragment.binding.searchLoadingStatusView.hide()

                            // The region and the resolved filter's sort are passed along with the
                            // list.
                            fragment.binding.searchPublicationsView.setPublications(
                                result.newspapers,
                                fragment.viewModel.region,
                                fragment.viewModel.resolveFilter().sort
                            )
                            ViewVisibility.show(fragment.binding.searchPublicationsView)

                            fragment.binding.searchLoadingStatusView.hide()
                        }
                    }
                }
            }
        }
    }

}
