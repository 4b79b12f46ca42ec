package com.evsanor.android.publications.view

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import filters.FilterItem
import app.catalog2.Country
import app.catalog2.Language
import app.filter.CountriesPopup
import popups.FilterPopup
import app.filter.LanguagesPopup
import viewmodel.PublicationsViewModel

internal class FilterButtonClickHandler(
    private val viewModel: PublicationsViewModel,
    private val filter: NewspaperFilter,
    private val countries: List<Country>,
    private val languages: List<Language>
) : FilterButtonsView.Listener
{
    // Country and language popups use the filter and lists given to this handler; any other button
    // uses the filter it carries.
    override fun onFilterButtonClick(buttonItem: FilterItem, parent: View) {
        with(viewModel.filterPopup) {
            // set, not posted: two posts in a row would reach the observers as the null alone
            setValue(
                // 6 is the country button, 7 the language button
                when(buttonItem.id){
                    6 -> CountriesPopup(filter, countries, parent)
                    7 -> LanguagesPopup(filter, languages, parent)
                    else -> FilterPopup(buttonItem.filter, parent)
                }
            )
        }
        // Called with null after every click, whichever popup was built.
        viewModel.filterPopup.setValue(null)
    }

}
