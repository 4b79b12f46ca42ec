package app.publications

import app.di.ServiceLocator
import app.mirovik.Settings
import app.providers.AppConfiguration
import app.publications.search.BrazeCardsRepository
import app.ui2.Resource
import dagger.internal.Factory
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import repository.BooksRepository
import javax.inject.Provider

/**
 * The publications hub's view model, a new one per call: the configuration, the books row of the
 * books repository, the Braze content cards as banners, a new cache of catalog sections and the
 * hub's hint flag. The graph's other objects (local store, notifications, feedback, trial,
 * hotspot overlay, events, settings, featured content) are the hub screen's to take from the
 * locator; the model is built on the four above.
 */
class PublicationsHubViewModelFactory(
    private val appConfiguration: Provider<*>,
    private val booksRepository: Provider<*>,
    private val localStore: Provider<*>,
    private val storage: Provider<*>,
    private val contentCards: Provider<*>,
    private val notifications: Provider<*>,
    private val feedback: Any?,
    private val trial: Any?,
    private val hotspotOverlay: Provider<*>,
    private val events: Any?,
    private val settings: Provider<*>,
    private val featuredContent: Provider<*>,
) : Factory<PublicationsHubViewModel> {

    override fun get(): PublicationsHubViewModel = PublicationsHubViewModel(
        appConfiguration.get() as AppConfiguration,
        BooksRow(booksRepository.get() as BooksRepository),
        BrazeCards(contentCards.get() as BrazeCardsRepository),
        SectionCache(),
        HintFlag,
    )

    /**
     * The hub's books row: the repository's banner books as one row (none while it has none);
     * [load] gives its load in the background, which the model subscribes to.
     */
    class BooksRow(private val repository: BooksRepository) : PublicationsHubViewModel.HubBooks {
        override val items: List<Any>
            get() = repository.getBannerBooks().takeIf { it.isNotEmpty() }?.let { books ->
                listOf(HubItemView.Books(books.map { HubItem.SingleBook(it) }, CatalogFilters.create(), null, false))
            } ?: emptyList()

        override fun clear() = repository.clear()

        override fun load(): Completable =
            Completable.fromAction { repository.loadBannerBooksSync() }
                .subscribeOn(Schedulers.io())

        override fun reload() {
            load().subscribe({}, { error -> timber.log.Timber.e(error) })
        }

        override fun isAvailable(): Single<Boolean> = repository.isBooksAvailable()
    }

    /** The Braze content cards as the hub's banners. */
    internal class BrazeCards(private val repository: BrazeCardsRepository) : PublicationsHubViewModel.ContentCards {
        override val contentCards: Flow<List<Any?>> = repository.cardsPublic.filterNotNull()

        override val cards: List<Any?>
            get() = repository.cards
    }

    /** The hub's catalog sections loaded so far (one cache per view model). */
    class SectionCache : PublicationsHubViewModel.HubResults {
        override val cache: MutableMap<String, Resource<*>> = HashMap()
        override val cachedResults: MutableList<Any> = ArrayList()
    }

    /** The hub's hint flag: the process-wide feature flag the onboarding sets; the hotspot controller's status. */
    object HintFlag : PublicationsHubViewModel.FeatureFlags {
        override fun setFlag(value: Boolean) {
            app.issue.FeatureFlags.enabled = value
        }

        override val lastStatus: Settings
            get() = ServiceLocator.getInstance().mirovikController.activeHotspot
    }
}
