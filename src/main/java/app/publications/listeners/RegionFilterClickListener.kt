/*
 * On click, posts a RegionsPopup with the filter, the regions info and the clicked view to the
 * model's filter events, then posts null.
 */
package app.publications.listeners

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.RegionsInfo
import app.filter.RegionsPopup
import app.publications.CatalogViewModel

class RegionFilterClickListener(val regionsInfo: RegionsInfo?, val model: CatalogViewModel, val filter: NewspaperFilter) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When regionsInfo is null the click does nothing, and no event is posted.
        regionsInfo?.let {
            model.filterEvents()
                    .postValue(RegionsPopup(filter,
                            it, v!!))
            model.filterEvents().postValue(null)
        }
    }
}
