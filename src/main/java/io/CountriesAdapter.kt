package io

import app.catalog2.Country
import com.evsanor.android.core.catalog.NewspaperFilter

/** The country choices of a filter popup; the one picked goes to its [Listener]. */
class CountriesAdapter {
    interface Listener {
        fun onCountrySelected(country: Country, filter: NewspaperFilter)
    }
}
