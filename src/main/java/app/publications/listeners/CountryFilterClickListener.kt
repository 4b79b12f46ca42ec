/*
 * On click, posts a CountriesPopup with the filter, the countries and the clicked view to the
 * model's filter events, then posts null.
 */
package app.publications.listeners

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import app.filter.CountriesPopup
import app.publications.CatalogViewModel

class CountryFilterClickListener(val filter: NewspaperFilter, val model: CatalogViewModel, val countries: List<app.catalog2.Country>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The view passed to onClick must not be null, or v!! throws before anything is posted.
        model.filterEvents()
                .postValue(CountriesPopup(filter, countries, v!!))
        model.filterEvents().postValue(null)
    }
}
