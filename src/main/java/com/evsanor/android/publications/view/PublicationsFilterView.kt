package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.filter.BasePopup
import app.filter.CountriesPopup
import app.filter.HubCategoriesPopup
import app.filter.LanguagesPopup
import app.filter.RegionsPopup
import app.publications3.BaseHubFragment
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.Region
import filters.FilterItem

/**
 * The hub's filter row: one button per [FilterItem] (its filter's title), scrolled sideways. A
 * tap hands the item's filter to the nearest enclosing fragment that is a
 * [BaseHubFragment.FilterListener]. The facet pickers of the row report to [listener].
 */
class PublicationsFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    /** Hears what is picked in the row's facet pickers. */
    interface Listener {
        fun onCategorySelected(category: CategoryInfo, filter: NewspaperFilter?)
        fun onCountrySelected(country: Country, filter: NewspaperFilter)
        fun onLanguageSelected(language: Language, filter: NewspaperFilter)
        fun onRegionSelected(region: Region)
    }

    var listener: Listener? = null

    /** The items shown; empty when the row has none. */
    var items: List<FilterItem> = emptyList()
        private set

    private val row = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        visibility = View.GONE
    }

    /** Shows [list]'s items; null or an empty list hides the row. */
    fun setItems(list: List<FilterItem>?) {
        items = list ?: emptyList()
        row.removeAllViews()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        items.forEach { item ->
            row.addView(TextView(context).apply {
                text = item.filter.title
                setPadding(padding * 2, padding, padding * 2, padding)
                setOnClickListener { onItemClicked(item) }
            })
        }
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Opens a facet's popup (as the model posted it through filterEvents): its choices by name; the
     * one picked goes to [listener] with the popup's filter, through the facet's forwarder.
     */
    fun showPopup(popup: BasePopup) {
        val choices: List<Pair<String?, () -> Unit>> = when (popup) {
            is HubCategoriesPopup -> popup.categories.filterNotNull().map { item ->
                (item.category.displayName ?: item.category.name) to { PublicationsFilterCategoryForwarder(this).onCategorySelected(item.category, popup.filter) }
            }
            is CountriesPopup -> popup.countries.map { country ->
                country.name to { PublicationsFilterCountryForwarder(this).onCountrySelected(country, popup.filter) }
            }
            is LanguagesPopup -> popup.languages.map { language ->
                language.name to { PublicationsFilterLanguageForwarder(this).onLanguageSelected(language, popup.filter) }
            }
            is RegionsPopup -> popup.regionsInfo.regions.map { region ->
                region.name to { PublicationsFilterRegionForwarder(this).onRegionSelected(region) }
            }
            else -> return
        }
        android.app.AlertDialog.Builder(context)
            .setItems(choices.map { it.first ?: "" }.toTypedArray()) { _, which -> choices[which].second() }
            .show()
    }

    private fun onItemClicked(item: FilterItem) {
        val start: Fragment = try {
            FragmentManager.findFragment(this)
        } catch (e: IllegalStateException) {
            return // not inside a fragment: nothing takes the filter
        }
        var fragment: Fragment? = start
        while (fragment != null) {
            if (fragment is BaseHubFragment.FilterListener) {
                fragment.onFilterSelected(item.filter)
                return
            }
            fragment = fragment.parentFragment
        }
    }
}
