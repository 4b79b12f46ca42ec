/*
 * Recomputes a Boolean loading flag from SearchViewModel state on each call and ignores the
 * argument.
 */
package app.publications

import androidx.lifecycle.MutableLiveData as z_2
import app.ui2.Resource
import com.evsanor.android.publications.adapter.PublicationsSearchAdapter.PublicationSearchFilter

class LoadingStateLambda(
    private val loadingState: z_2<Boolean>,
    private val viewModel: SearchViewModel
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A missing hasPending value counts as false.
        var isActive = viewModel.hasPending.value ?: false
        // With the Articles filter selected, the pending flag is overridden. The flag is then true
        // for any non-Empty sourceMain resource, errors included.
        if (viewModel.selectedFilter.value == PublicationSearchFilter.Articles) {
            val articles = viewModel.sourceMain.value
            isActive = articles != null && articles !is Resource.Empty
        }
        loadingState.value = isActive
    }
}
