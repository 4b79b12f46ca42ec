package app.publications

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.ServiceLocator
import app.mirovik.Settings
import app.providers.AppConfiguration
import app.publications.search.NewspaperCatalogCache
import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.deeplinking.DeepLinkItem
import com.evsanor.android.publications.model.CidFilter
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.PubHubConfiguration
import com.evsanor.android.publications.model.Section
import com.evsanor.android.publications.model.Sort
import com.evsanor.android.publications.model.Type
import com.evsanor.android.publications.model.toNewspaperFilterSortType
import documents.DocumentModel.Document
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import navigation.NavigationType
import java.util.Date

/**
 * View model of the publications hub. It holds the parts the hub list is made of (the co-branding
 * row, the hotspot banner, Braze banners, the cached catalog sections and the books row) and
 * rebuilds the list into hubContent whenever one of them changes. What the user asks for comes
 * back to the screen as HubEvents.
 */
class PublicationsHubViewModel(
    val appConfig: AppConfiguration,
    val booksRepository: HubBooks,
    val brazeRepository: ContentCards,
    val resultsRepository: HubResults,
    val featureFlags: FeatureFlags,
) : ViewModel() {

    /** The books row of the hub. */
    interface HubBooks {
        /** Hub items of the books row, in display order; empty until loaded or after clear. */
        val items: List<Any>

        /** Drops the books held, so the next rebuild shows none. */
        fun clear()

        /** The load of the books row, run when subscribed to. */
        fun load(): io.reactivex.Completable

        /** Loads the books row again for the current service. */
        fun reload()

        /** Whether the books service has books for the reader (the row is loaded only then). */
        fun isAvailable(): Single<Boolean>
    }

    /** The Braze content cards shown as hub banners. */
    interface ContentCards {
        /** Emits the banner list each time the cards change; it does not complete. */
        val contentCards: Flow<List<Any?>>

        /** The cards last received, used to log clicks by card id. */
        val cards: List<Any?>
    }

    /** The catalog sections of the hub. */
    interface HubResults {
        /** Loaded catalog results by section key; dropped when the service changes. */
        val cache: MutableMap<String, Resource<*>>

        /** Hub items already made from those results, in display order. */
        val cachedResults: MutableList<Any>
    }

    /** The flag the hub clears once its hint was shown, and the reader's last hotspot status. */
    interface FeatureFlags {
        fun setFlag(value: Boolean)

        /** The hotspot the reader is in now (its settings), which the hub's hotspot button shows. */
        val lastStatus: Settings
    }

    /** What the user asked for on the hub; the screen turns each into navigation or a dialog. */
    sealed class HubEvent {
        class OnFilterClicked(val filter: NewspaperFilter) : HubEvent()

        class OnSearchClicked(val filter: NewspaperFilter) : HubEvent()

        /** Opens the order screen of an issue; the date is given only for a single favourite. */
        class OpenOrder(
            val filter: NewspaperFilter?,
            val cid: String,
            val date: Date? = null
        ) : HubEvent()

        /** A purchased product shows an alert instead of the trial dialog. */
        class OpenProduct(val productId: String?, val showPurchasedDialog: Boolean) : HubEvent()

        class OpenFreeTrial(val eligible: Boolean, val isPremium: Boolean) : HubEvent()

        class RequestPermissions(val permissions: List<NavigationType>) : HubEvent()

        /** Opens a featured document in the reader. */
        class OpenDocument(val document: Document) : HubEvent()

        /** Opens a banner's link: through the app's navigation when it resolved to a place of the app, else [url]. */
        class OpenDeepLink(val url: String, val deepLink: DeepLinkItem?) : HubEvent()

        /** The reader's hotspot status (the hotspot button shows it). */
        class MirovikStatusChanged(val status: Settings) : HubEvent()
    }

    /** The hub list; Empty until the first rebuild. */
    val hubContent = MutableLiveData<Resource<List<Any>>>(Resource.Empty(false))

    /** True while the hub loads its content after personalization. */
    val isLoading = MutableLiveData(false)

    /** Set once the hub started loading; later personalization results need no screen check. */
    var hasInitialized = false

    /** True while the featured row loads. */
    val isFeaturedLoading = MutableLiveData(false)

    /** The Braze banners last received; stored even when empty. */
    var brazeBanners: List<Any?> = emptyList()

    /** The co-branding row, or null when there is none. buildHubContent reads it. */
    var coBrandingResult: Any? = null

    /** The hotspot banner row, or null; shown only when showHotspotBanner is set. */
    var mirovikResult: Any? = null

    var showHotspotBanner = false

    // Buffered, so events sent while the screen is not collecting wait for it.
    private val events = Channel<HubEvent>(Channel.UNLIMITED)

    /** The events for the screen, each delivered once. */
    val viewEffects: Flow<HubEvent> = events.receiveAsFlow()

    // Work that lives as long as the view model; cancelled in onCleared.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The catalog loads of the sections, one per filter. */
    private val catalog = NewspaperCatalogCache(null)

    /** The filters of the hub's sections, in display order; set by [loadCategories]. */
    private var sectionFilters: List<NewspaperFilter> = emptyList()

    /** The loads the view model started; disposed in onCleared. */
    val disposables = CompositeDisposable()

    init {
        // Banners arrive for as long as the view model lives.
        scope.launch { BrazeCardsInitCoroutine(this@PublicationsHubViewModel)() }
    }

    /**
     * Rebuilds the hub list from the parts held now: co-branding first, then the hotspot banner,
     * the Braze banners, the catalog sections and last the books row. May be called from any
     * thread; off the main thread the list is posted. With nothing to show it is Loading while a
     * section still loads, else Empty.
     */
    fun buildHubContent() {
        val items = ArrayList<Any>()
        coBrandingResult?.let { items.add(it) }
        if (showHotspotBanner) {
            mirovikResult?.let { items.add(it) }
        }
        brazeBanners.filterNotNullTo(items)
        items.addAll(resultsRepository.cachedResults)
        items.addAll(booksRepository.items)
        val content: Resource<List<Any>> = when {
            items.isNotEmpty() -> Resource.Success(items, false)
            // nothing to show yet while a section is still loading
            sectionFilters.any { resultsRepository.cache[it.key] is Resource.Loading<*> } -> Resource.Loading()
            else -> Resource.Empty(false)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hubContent.value = content
        } else {
            hubContent.postValue(content)
        }
    }

    /**
     * Loads the hub: asks the books service whether it has books, then loads the sections and,
     * if it has, the books row ([loadCategories]). A failed check counts as no books.
     */
    fun load() {
        disposables.add(
            booksRepository.isAvailable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadCategories(it) }, { loadCategories(false) })
        )
    }

    /**
     * Loads the sections of the catalog layout (a single section of the whole catalog in the
     * catalog's order when the layout names none) for the current service, each a row of its
     * filter and its publications, and the books row when [booksAvailable]; without a current
     * service nothing is loaded. The hub is rebuilt as each load comes in.
     */
    fun loadCategories(booksAvailable: Boolean) {
        val service = ServiceLocator.getInstance().serviceManager.currentService ?: return
        val sections = PubHubConfiguration.pubHubConfiguration.items.ifEmpty { listOf(Section(sort = Sort.Order)) }
        sectionFilters = sections.flatMap { filtersOf(it) }.onEach { it.setService(service) }
        for (filter in sectionFilters) {
            catalog.load(filter) { onSectionLoaded(filter, it) }?.let { onSectionLoaded(filter, it) }
        }
        if (booksAvailable) {
            disposables.add(booksRepository.load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HubRefreshRunnable(this)) { timber.log.Timber.e(it) })
        } else {
            booksRepository.clear()
            buildHubContent()
        }
    }

    /** A section's filters: one for each category of a Categories section, else the section's own. */
    private fun filtersOf(section: Section): List<NewspaperFilter> {
        val sort = section.sort.toNewspaperFilterSortType()
        return when (section.type) {
            Type.All -> listOf(CatalogFilters.defaultFilter().apply {
                cids = (section.cidFilter as? CidFilter.Cid)?.cid?.split(",") ?: emptyList()
                setSortMode(sort)
                title = section.title ?: ""
            })
            Type.TopMagazines -> listOf(CatalogFilters.topMagazinesFilter(sort))
            Type.TopNewspapers -> listOf(CatalogFilters.topNewspapersFilter(sort))
            Type.Categories -> {
                val categories = ServiceLocator.getInstance().localStore.getCategories(CatalogFilters.defaultFilter(), false, false)
                val subSort = section.subConfig?.sort?.toNewspaperFilterSortType() ?: sort
                CatalogFilters.sortCategories(categories, sort).map { CatalogFilters.categoryFilter(it, subSort) }
            }
        }
    }

    /**
     * Keeps a section's result and makes the sections' rows again, in the sections' order: each
     * loaded section with publications is its filter followed by them.
     */
    private fun onSectionLoaded(filter: NewspaperFilter, result: Resource<List<Publication>>) {
        resultsRepository.cache[filter.key] = result
        resultsRepository.cachedResults.clear()
        for (section in sectionFilters) {
            @Suppress("UNCHECKED_CAST")
            val publications = resultsRepository.cache[section.key]?.data as? List<Publication>
            if (!publications.isNullOrEmpty()) {
                resultsRepository.cachedResults.add(
                    HubItemView.PublicationsRow(listOf(HubItem.NewspaperFilter(section)) + publications.map { HubItem.Newspaper(it) })
                )
            }
        }
        buildHubContent()
    }

    /** Passes the event to the screen; never blocks. */
    fun handleEvent(event: HubEvent) {
        events.trySend(event)
    }

    /** Passes the event to the screen from a coroutine. */
    suspend fun sendEvent(event: HubEvent) {
        events.send(event)
    }

    override fun onCleared() {
        disposables.clear()
        catalog.clear()
        scope.cancel()
        events.close()
        super.onCleared()
    }
}
