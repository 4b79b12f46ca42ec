/*
 * When invoked, removes the two observers PublicationsSetupAction registers: the view from
 * sourceMerged and view.helper from readerLoadingStates.
 */
package app.publications.listeners

import com.evsanor.android.publications.view.SearchResultsPublicationsView
import kotlin.jvm.internal.Lambda
import app.publications.SearchViewModel2 as SearchViewModel

class SearchPublicationsDetachAction(
        val view: SearchResultsPublicationsView,
        val viewModel: SearchViewModel
):Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        viewModel.sourceMerged.removeObserver(view)
        viewModel.readerLoadingStates.removeObserver(view.helper)
    }
}
