/*
 * When invoked, binds the stored interests view to lifecycleOwner and viewModel through
 * SearchResultsInterestsView.bind.
 */
package app.publications.listeners

import android.view.View
import com.evsanor.android.publications.view.SearchResultsInterestsView
import kotlin.jvm.internal.Lambda
import app.publications.SearchViewModel2 as SearchViewModel

class SearchInterestsBinder(val view: SearchResultsInterestsView,
                            val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
                            val viewModel: SearchViewModel) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(v: View) {
        // The View passed to invoke is ignored, so the stored view is always the one that gets
        // bound.
        SearchResultsInterestsView.bind(view, lifecycleOwner, viewModel)
    }
}
