/*
 * Passes each country selection and its filter from the countries adapter to the publications
 * filter view's listener, dropping it while no listener is set.
 */
package com.evsanor.android.publications.view

import com.evsanor.android.core.catalog.NewspaperFilter
import app.catalog2.Country
import io.CountriesAdapter

internal class PublicationsFilterCountryForwarder(private val publicationsFilterView: PublicationsFilterView) :
    CountriesAdapter.Listener {
    override fun onCountrySelected(country: Country, filter: NewspaperFilter) {
        publicationsFilterView.listener?.onCountrySelected(country, filter)
    }
}
