/*
 * When invoked, wires a search results view to the search view model. It runs and clears any
 * pending onClear, sizes grid cells from the measured width, installs the adapter and a
 * LoadingScrollListener, and observes sourceMerged and readerLoadingStates. It then sets a detach
 * action that removes those same observers and restores the cached layout state.
 */
package app.publications.listeners

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.view.SearchResultsPublicationsView
import io.SearchResultsPublicationsAdapter
import kotlin.jvm.internal.Lambda
import app.publications.SearchViewModel2 as SearchViewModel

class PublicationsSetupAction(val view: SearchResultsPublicationsView,
                              val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
                              val viewModel: SearchViewModel
                              ): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
            // onClear runs and is then nulled, so it fires only once.
            view.onClear?.invoke()
            view.onClear = null
            val columns = view.resources.getInteger(R.integer.publications_column_count)
            // Cell width is the width left after recycler padding and one cellSpacing per column,
            // split evenly: 1080 wide, 20+20 padding, spacing 10 and 3 columns gives 1010/3 = 336
            // after integer division. The view must already be measured.
            val sizes = (view.measuredWidth
                    - view.itemsRecycler.paddingLeft
                    - view.itemsRecycler.paddingRight
                    - view.cellSpacing * columns)/columns
            // Height is 1.29 times the width, truncated: 336 gives 433.
            val maxHeight = (1.29f*sizes).toInt()
            view.itemsRecycler.adapter = SearchResultsPublicationsAdapter(Point(sizes, maxHeight), view.disposables, viewModel)
            view.itemsRecycler.addOnScrollListener(LoadingScrollListener(viewModel))
            // SearchPublicationsDetachAction removes exactly these two observers.
            viewModel.sourceMerged.observe(lifecycleOwner, view)
            viewModel.readerLoadingStates.observe(lifecycleOwner, view.helper)
            view.detachAction = SearchPublicationsDetachAction(view, viewModel)
            // The cached entry for stateKey is cast to a nullable Parcelable, so a missing entry
            // or state passes null to g0.
            view.itemsRecycler.layoutManager?.g0(view.stateRef.get()?.resultCache?.get(view.stateKey) as Parcelable?)
    }
}
