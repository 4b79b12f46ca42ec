/*
 * Makes footer rows and banner rows take the full span count of a grid, while every other position
 * takes one span.
 */
package app.publications.listeners

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.android.publications.view.SearchResultsPublicationsView
import io.SearchResultsPublicationsAdapter

class PublicationsSpanSizeLookup(val view: SearchResultsPublicationsView,
                                 val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val adapter = view.itemsRecycler.adapter
        // Without an adapter viewType is null, so neither check matches and the position gets 1.
        val viewType = adapter?.getItemViewType(position)
        val isFooter = viewType == 25
        // Type 16 counts as a banner only under SearchResultsPublicationsAdapter, while type 25 is
        // a footer for any adapter.
        val isBanner = adapter is SearchResultsPublicationsAdapter && viewType == 16
        val canOccupyMultipleSpans = isFooter || isBanner
        // With spanCount 3, a footer or banner returns 3 and an ordinary item returns 1.
        return if (canOccupyMultipleSpans) {
            spanCount
        } else 1
    }
}
