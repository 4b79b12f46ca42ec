package app.publications3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent2
import app.di.GlobalHolder
import app.navigation.LoginFlowFactory
import app.publications.FilterSource
import app.publications.LastStatusLambda
import app.publications.PublicationsHubViewModel
import app.publications.PublicationsHubViewModel.HubEvent
import app.ui.widgets.Dialog2
import app.ui2.CatalogItem
import app.web.showAlertDialog as alertDialog
import books.Book
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.android.publications.model.HubItem
import com.nacion2.xalokpaper2.R
import filters.FilterItem
import io.PublicationsAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import menu.ListenerHolder

/**
 * The publications hub, the catalog's start screen: the hub model's list (the catalog's sections,
 * each its filter and its publications, and the books row) with its loading state. A publication
 * opens its order screen and a section's filter the publications list of that filter, as the
 * model's events ([HubViewEffectLauncher] carries them out); a book opens its details. The flow's
 * shared click listener (kind 1) hands it the clicks of its menu button, which open the hub's menu
 * as a popup ([PopupMenuClickListener]).
 */
open class PublicationsHubFragment : BaseHubFragment(), PublicationsAdapter.Listener {
    lateinit var viewModel: PublicationsHubViewModel
    var recyclerView: RecyclerView? = null

    /** The list's adapter, made once the list is first laid out (AdapterSetupTask). */
    var adapter: PublicationsAdapter? = null
    var hotSpotButton: HotSpotFloatingButton? = null

    /** Whether the hub came up from the onboarding; no screen opens it so. */
    val fromOnboarding = MutableStateFlow(false)

    /** The navigation, under the name the hub's events open their screens with. */
    val accountManager: LoginFlowFactory
        get() = pageController

    val menuItems: MutableList<ListenerHolder> = mutableListOf()
    var menuItemClickListener: AdapterView.OnItemClickListener? = null
    var popupMenu: Dialog2? = null

    /** The hub's popup menu under the name its item listener (accounts.PopupListener) uses. */
    val popupWindow: Dialog2? get() = popupMenu

    /** The menu button the popup was last opened from. */
    var menuButton: ImageButton? = null

    /** The hub model serves no filter data. */
    override fun getModel(): FilterSource? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_publications_hub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = GlobalHolder.InstanceHolder.component as AppComponent2
        viewModel = ViewModelProvider(viewModelStore, component.vfp2.get())[PublicationsHubViewModel::class.java]
        val list = view.findViewById<RecyclerView>(R.id.publications_hub_list)
        list.layoutManager = LinearLayoutManager(list.context)
        list.addOnLayoutChangeListener(RowRefreshLayoutListener(this, list))
        recyclerView = list
        hotSpotButton = view.findViewById(R.id.hotSpot)
        // The model loads once; a view made again shows what it holds.
        if (!viewModel.hasInitialized) {
            viewModel.hasInitialized = true
            viewModel.load()
        }
        // the hotspot button shows where the reader is now
        LastStatusLambda(viewModel)(null)
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { ObserveViewModelCollector(owner, viewModel.hubContent.asFlow(), this@PublicationsHubFragment).collect() }
        owner.lifecycleScope.launch { HubViewEffectLauncher(owner, viewModel.viewEffects, this@PublicationsHubFragment).launch() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        adapter = null
        hotSpotButton = null
    }

    override fun onPublicationSelected(filter: NewspaperFilter, publication: CatalogItem) {
        viewModel.handleEvent(HubEvent.OpenOrder(filter, publication.cid))
    }

    override fun onHubFilterSelected(filter: HubItem.NewspaperFilter) {
        viewModel.handleEvent(HubEvent.OnFilterClicked(filter.filter))
    }

    override fun onBookOpened(book: Book) {
        pageController.openBookDetails(dialogRouter, Bundle().apply { putString("book_id", book.cid) })
    }

    /** Opens the publications list of [filter] (a filter of the hub) over the hub; [view] is the one tapped, if any. */
    fun showFilter(filter: NewspaperFilter, view: View?) {
        pageController.openFilter(mainRouter, filter, false, "")
    }

    /** Shows [list] in the hub's filter row (see bindPublications). */
    fun updateItems(list: List<FilterItem>?, canScrollMore: Boolean) {
        bindPublications(list, canScrollMore)
    }

    /** A plain alert with [title] and [message], and one button that closes it, labelled [buttonText] or OK. */
    fun showAlertDialog(title: String?, message: String?, buttonText: String? = null) {
        alertDialog(title, message, buttonText)
    }

    fun handleClick(view: View) {
        menuButton = view as ImageButton
        PopupMenuClickListener(this, view).onClick(view)
    }

    /** Shows on [button] whether a row of the menu is on (checked). */
    fun refreshMenuButton(button: ImageButton) {
        button.isSelected = menuItems.any { it.checked }
    }
}
