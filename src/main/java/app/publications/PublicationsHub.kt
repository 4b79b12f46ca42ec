package app.publications

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.providers.AppConfiguration
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter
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

        /** Starts loading the books row and returns the load's handle. */
        fun load(): Any?

        /** Loads the books row again for the current service. */
        fun reload()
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

    /** The flag the hub clears once its hint was shown. */
    interface FeatureFlags {
        fun setFlag(value: Boolean)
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

    init {
        // Banners arrive for as long as the view model lives.
        scope.launch { BrazeCardsInitCoroutine(this@PublicationsHubViewModel)() }
    }

    /**
     * Rebuilds the hub list from the parts held now: co-branding first, then the hotspot banner,
     * the Braze banners, the catalog sections and last the books row. May be called from any
     * thread; off the main thread the list is posted.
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
        val content: Resource<List<Any>> =
            if (items.isEmpty()) Resource.Empty(false) else Resource.Success(items, false)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hubContent.value = content
        } else {
            hubContent.postValue(content)
        }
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
        scope.cancel()
        events.close()
        super.onCleared()
    }
}
