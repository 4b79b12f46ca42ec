/*
 * View model that exposes search UI state and filter data as LiveData through FilterSource. Both
 * LiveData objects start without a value, and each call returns the same instance. When the view
 * model is cleared it releases its subscriptions, its pending repository work and its
 * latest-issues store.
 */
package app.publications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.publications.search.LatestIssuesRepository
import app.publications.search.SearchController
import app.search.SearchUiState
import app.ui2.StringResolver
import io.reactivex.disposables.CompositeDisposable

class SearchViewModel(
    resourcesManager: StringResolver,
    private val searchRepository: SearchController) : ViewModel(),
   FilterSource {
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Read from the repository filter only on first access.
     */
    private val filterOptions by lazy {
        searchRepository.filter.options
    }

    /**
     * Built with 8 as its only constructor argument and emptied in onCleared.
     */
    private val latestIssues: LatestIssuesRepository =
        LatestIssuesRepository(8)
    private val stateLiveData: MutableLiveData<SearchUiState> = MutableLiveData()
    private val uiStateLiveData: MutableLiveData<FilterSource.FilterData> = MutableLiveData()

    override fun filterLiveData(): MutableLiveData<FilterSource.FilterData> {
        return uiStateLiveData
    }

    override fun getResults(): MutableLiveData<SearchUiState> {
        return stateLiveData
    }

    /**
     * The ViewModel lifecycle calls this once when the view model is destroyed; nothing here is
     * used after disposal.
     */
    override fun onCleared() {
        disposables.dispose()
        searchRepository.cancelPending()
        latestIssues.clear()
    }
}
