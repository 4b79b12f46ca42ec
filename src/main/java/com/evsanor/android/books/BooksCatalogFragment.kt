/*
 * Sets up the books catalog screen on top of BaseHubFragment. Each time its view is created, it
 * builds a new BooksHomeViewModel from objects taken from the global AppComponent2. It then
 * inflates the layout, binds the toolbar, list and loading view, and subscribes three handler
 * objects, each given this fragment, to the view model's states. The view model also reaches the
 * base class through getModel. The optional filter in the arguments decides whether the toolbar
 * gets its filter setup.
 */
package com.evsanor.android.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BooksHomeViewModel
import app.books.RouterRefreshAction
import app.books.BooksUpdateHandler
import app.books.BookItemUpdater
import app.books.ToastMessageHandler
import cobranding.GetCoBrandingUseCases
import app.di.AppComponent2
import app.di.GlobalHolder.InstanceHolder as GlobalHolder
import app.nav.FilterNavigator
import app.publications.FilterSource
import app.publications3.BaseHubFragment
import checks.ContextValidator
import decoration.SpacingItemDecoration
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.view.PublicationsFilterView
import com.evsanor.android.publications.view.PublicationsListToolbar
import com.evsanor.android.view.LoadingStatusView
import com.nacion2.xalokpaper2.R

class BooksCatalogFragment : BaseHubFragment() {
    /**
     * Assigned in onCreateView, so getModel or any handler that reads it before the first view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BooksHomeViewModel

    var toolbar: PublicationsListToolbar? = null
    var recyclerView: RecyclerView? = null
    var loadingStatusView: LoadingStatusView? = null

    /**
     * Read once, on first access; false when there are no arguments or the key is absent.
     */
    val showPopupOnMissingContent by lazy {
        arguments?.getBoolean("show_popup_on_missing_content") ?: false
    }
    /**
     * Null when there are no arguments or no "filter" entry; the toolbar then gets no filter
     * setup, back listener included.
     */
    val filter by lazy { arguments?.getParcelable<NewspaperFilter?>("filter") }

    override fun onContentReset() {
        // no-op
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getModel(): FilterSource? {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = GlobalHolder.component as AppComponent2

        val booksRepository = component.sessionProvider.get()
        val coBrandingRepository = component.analyticsProvider.get()
        val mirovikController = component.component.mirovikController()
        ContextValidator.validate(mirovikController)

        val coBrandingUseCases = GetCoBrandingUseCases(coBrandingRepository, mirovikController)
        // Must come before the toolbar setup and the observers below, since both use this
        // instance.
        viewModel = BooksHomeViewModel(booksRepository, coBrandingUseCases)

        val view = inflater.inflate(R.layout.books_catalog, container, false)

        val activity = requireActivity()

        // The trackers record a view of the catalog (the default filters' path) each time the
        // view is created; no screen is opened.
        FilterNavigator.openFilter(activity, CatalogFilters.defaultFilters(), null)

        toolbar = view.findViewById(R.id.books_catalog_toolbar)
        filter?.let { filter ->
            toolbar?.let {
                it.setup(viewModel = viewModel, filter = filter, null)
                it.setFilter(filter = filter)
                it.setOnBackClickListener(RouterRefreshAction(this@BooksCatalogFragment))
            }
        }

        setupToolbar(toolbar)

        val listener = BooksListListener(this)

        this.recyclerView = view.findViewById(R.id.books_catalog_recycler_view)
        recyclerView?.also {
            it.layoutManager = LinearLayoutManager(it.context)

            // The same pixel offset, taken from publications_section_spacing, spaces every item of
            // the list.
            val itemOffset = resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
            it.addItemDecoration(SpacingItemDecoration(itemOffset))
            it.adapter = BooksListAdapter(listener)
        }

        loadingStatusView = view.findViewById(R.id.books_catalog_loading_status_view)

        val filterView = view.findViewById<PublicationsFilterView>(R.id.filter_view)

        // Called only after the toolbar, list and loading view fields above are assigned.
        setupFilterView(filterView)
        setupContent()

        // Observing with viewLifecycleOwner ties each subscription to this view, so a recreated
        // view does not leave the earlier handlers attached.
        viewModel.booksListState.observe(viewLifecycleOwner, BooksUpdateHandler(this))
        viewModel.bookState.observe(viewLifecycleOwner, BookItemUpdater(this))
        viewModel.booksByCategoryState.observe(viewLifecycleOwner, ToastMessageHandler(this))

        return view
    }

}
