package com.evsanor.android.publications.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.publications.FilterSource
import app.publications.listeners.CategoriesClickListener
import app.publications.listeners.CountryFilterClickListener
import app.publications.listeners.LanguageFilterClickListener
import app.publications.listeners.ToolbarMenuClickListener
import app.ui.widgets.Dialog2
import app.ui.widgets.HubMode
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.RegionsInfo
import com.nacion2.xalokpaper2.R
import filters.FilterItem
import menu.ListenerHolder

/**
 * The toolbar of the hub's list screens (the publications list, the books catalog): a back button,
 * the list's title, a search icon and a menu button. A tap on the title asks the details listener
 * for the details of the shown filter; the menu button opens [menuItems] in a popup
 * ([ToolbarMenuClickListener]), which is kept in [menuPopup] while it is shown.
 */
class PublicationsListToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Hears a tap on the toolbar's title: the details of the filter the list shows. */
    fun interface Listener {
        fun onDetailsRequested(filter: NewspaperFilter)
    }

    /** The details listener; [setDetailsListener] replaces it. */
    var listener: Listener? = null
        private set

    /** The rows of the toolbar's menu popup; the menu button shows only while there are some. */
    val menuItems: MutableList<ListenerHolder> = ArrayList()

    /** The menu popup while it is shown (set by [ToolbarMenuClickListener]). */
    var menuPopup: Dialog2? = null

    /** The model whose filter data the toolbar was bound to; null before [setup] or [bind]. */
    var model: FilterSource? = null
        private set

    /** The filter the list shows; null before [setup] or [setFilter]. */
    var filter: NewspaperFilter? = null
        private set

    /** Where the toolbar sits; on the home screen it has no back button. */
    var mode: HubMode = HubMode.EXPLORE
        private set

    /** The facets of the last [bind]: what the shown list can be narrowed by. */
    var categories: List<CategoryInfo> = emptyList()
        private set
    var countries: List<Country> = emptyList()
        private set
    var languages: List<Language> = emptyList()
        private set
    var regions: RegionsInfo? = null
        private set
    var filterItems: List<FilterItem>? = null
        private set
    var types: List<*> = emptyList<Any>()
        private set
    var sections: List<*> = emptyList<Any>()
        private set
    var expanded: Boolean = false
        private set

    private val backButton: ImageView
    private val titleView: TextView
    private val searchIcon: ImageView
    private val menuButton: ImageView

    /** The facet buttons: each opens its facet's popup (through the model's filterEvents). */
    private val categoryButton = facetButton(R.string.hub_filter_category)
    private val countryButton = facetButton(R.string.hub_filter_country)
    private val languageButton = facetButton(R.string.hub_filter_language)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics).toInt()

        backButton = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_media_previous)
            contentDescription = context.getString(android.R.string.cancel)
            scaleType = ImageView.ScaleType.CENTER
            visibility = View.GONE
        }
        addView(backButton, LayoutParams(size, size))

        titleView = TextView(context).apply {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setOnClickListener { filter?.let { shown -> listener?.onDetailsRequested(shown) } }
        }
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(categoryButton)
        addView(countryButton)
        addView(languageButton)

        searchIcon = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_search)
            contentDescription = context.getString(android.R.string.search_go)
            scaleType = ImageView.ScaleType.CENTER
            visibility = View.GONE
        }
        addView(searchIcon, LayoutParams(size, size))

        menuButton = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_more)
            scaleType = ImageView.ScaleType.CENTER
            visibility = View.GONE
        }
        addView(menuButton, LayoutParams(size, size))
        menuButton.setOnClickListener(ToolbarMenuClickListener(this, menuButton))
    }

    /** Binds the toolbar to a model and the filter it shows, with its details listener. */
    fun setup(viewModel: FilterSource, filter: NewspaperFilter, listener: Listener?) {
        model = viewModel
        this.listener = listener
        setFilter(filter)
    }

    /** Shows the filter's title. */
    fun setFilter(filter: NewspaperFilter) {
        this.filter = filter
        titleView.text = filter.title
    }

    /** The back button runs [action]; it shows once it has one (and not on the home screen). */
    fun setOnBackClickListener(action: () -> Unit) {
        backButton.setOnClickListener { action() }
        updateBackButton()
    }

    fun setDetailsListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSearchIconVisible(visible: Boolean) {
        searchIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The search icon's tap; it does nothing until one is set. */
    fun setOnSearchClickListener(listener: OnClickListener?) {
        searchIcon.setOnClickListener(listener)
    }

    /**
     * Binds the result of a list load: its title (null keeps the shown one), the facets it can be
     * narrowed by and the filter row's items (null when the list has no more to show), for the
     * screen the toolbar sits on. [types], [sections] and [expanded] are the result's other
     * groupings, kept with it.
     */
    fun bind(
        model: FilterSource,
        title: String?,
        categories: List<CategoryInfo>,
        countries: List<Country>,
        languages: List<Language>,
        types: List<*>,
        items: List<FilterItem>?,
        mode: HubMode,
        regions: RegionsInfo?,
        sections: List<Any?>,
        expanded: Boolean
    ) {
        this.model = model
        this.categories = categories
        this.countries = countries
        this.languages = languages
        this.regions = regions
        this.filterItems = items
        this.types = types
        this.sections = sections
        this.expanded = expanded
        this.mode = mode
        if (title != null) {
            titleView.text = title
        }
        updateBackButton()
        menuButton.visibility = if (menuItems.isEmpty()) View.GONE else View.VISIBLE
        bindFacets()
    }

    /** A facet shows while the list has a filter and the facet has choices. */
    private fun bindFacets() {
        val shown = filter
        val model = model
        categoryButton.bindFacet(shown != null && model != null && categories.isNotEmpty()) {
            CategoriesClickListener(shown!!, model!!, categories)
        }
        countryButton.bindFacet(shown != null && model != null && countries.isNotEmpty()) {
            CountryFilterClickListener(shown!!, model!!, countries)
        }
        languageButton.bindFacet(shown != null && model != null && languages.isNotEmpty()) {
            LanguageFilterClickListener(shown!!, model!!, languages)
        }
    }

    private fun TextView.bindFacet(visible: Boolean, listener: () -> OnClickListener) {
        setOnClickListener(if (visible) listener() else null)
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun facetButton(text: Int) = TextView(context).apply {
        setText(text)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        visibility = View.GONE
    }

    /**
     * Binds the books catalog's facets to the toolbar: the model and the filter the list shows, and
     * what the catalog can be narrowed by. A null list is one the catalog does not offer. The title
     * is the filter's; [sorting] goes with the result's types, [dateList] and [issueList] with its
     * sections.
     */
    fun update(
        viewModel: FilterSource,
        filter: NewspaperFilter,
        sorting: List<Any>,
        dateList: List<Any>,
        languageList: List<Language>,
        countryList: List<Country>?,
        issueList: List<Any>?,
        categoryList: List<CategoryInfo>,
    ) {
        setFilter(filter)
        bind(
            model = viewModel,
            title = null,
            categories = categoryList,
            countries = countryList.orEmpty(),
            languages = languageList,
            types = sorting,
            items = filterItems,
            mode = mode,
            regions = regions,
            sections = dateList + issueList.orEmpty(),
            expanded = expanded
        )
    }

    private fun updateBackButton() {
        backButton.visibility = if (mode == HubMode.HOME || !backButton.hasOnClickListeners()) View.GONE else View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A shown menu goes with the toolbar.
        menuPopup?.dismiss()
        menuPopup = null
    }
}
