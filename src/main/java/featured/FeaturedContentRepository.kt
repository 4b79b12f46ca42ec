package featured

import app.disposables.DisposableBag
import app.mirovik.MirovikController
import app.providers.AppConfiguration
import com.evsanor.android.core.catalog.NewspaperFilter
import featuredremote.FeaturedContentRemoteDataSource
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

/**
 * The featured content of the sponsored hotspot (mirovik) the device is in: the publications the
 * sponsor features, listed after the catalog's in a hotspot-featured search, and the documents it
 * offers, shown on the publications hub. The content is loaded once per hotspot and kept until
 * [clear] or until the device is in another hotspot; outside a hotspot, or with featured search
 * switched off in the app's configuration, there is none. [disposables] holds this repository's
 * running loads.
 */
class FeaturedContentRepository(
    private val remoteDataSource: FeaturedContentRemoteDataSource,
    private val appConfiguration: AppConfiguration,
    private val mirovikController: MirovikController,
    private val disposables: DisposableBag
) {

    /** The hotspot [items] were loaded for; null when nothing is loaded. */
    private var hotspotId: String? = null

    private var items: List<FeaturedItem> = emptyList()

    /**
     * The featured publications of the current hotspot whose type is [filter]'s content type (any
     * type when the filter names none). Loads the hotspot's content first when it is not loaded,
     * on the calling thread (a search runs off the main thread); a failed load gives none.
     */
    @Synchronized
    fun getFeaturedItems(filter: NewspaperFilter): List<FeaturedItem> {
        val hotspot = currentHotspot() ?: return emptyList()
        if (hotspot != hotspotId) {
            try {
                store(hotspot, remoteDataSource.getFeaturedContent(hotspot).blockingGet())
            } catch (e: Exception) {
                Timber.e(e, "featured content not loaded")
                return emptyList()
            }
        }
        val type = filter.contentType?.name
        return items.filter { !it.isDocument && (type == null || it.type.equals(type, ignoreCase = true)) }
    }

    /**
     * The featured documents kept for the current hotspot. When none are loaded for it, a load
     * starts in the background and this gives what is kept now (none); the next call sees them.
     */
    @Synchronized
    fun getItems(): List<FeaturedItem> {
        val hotspot = currentHotspot() ?: return emptyList()
        if (hotspot != hotspotId) {
            disposables.add(
                remoteDataSource.getFeaturedContent(hotspot)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ store(hotspot, it) }, { Timber.e(it, "featured content not loaded") })
            )
            return emptyList()
        }
        return items.filter { it.isDocument }
    }

    /** The featured document at [position] of [getItems], or a failure when there is none there. */
    fun getDocument(position: Int): Flow<Result<FeaturedItem>> = flow {
        emit(runCatching { getItems()[position] })
    }

    /** Forgets the loaded content and stops running loads (a service was disconnected). */
    @Synchronized
    fun clear() {
        disposables.clear()
        hotspotId = null
        items = emptyList()
    }

    @Synchronized
    private fun store(hotspot: String, loaded: List<FeaturedItem>) {
        hotspotId = hotspot
        items = loaded
    }

    /** The id of the hotspot the device is in; null outside one or with featured search off. */
    private fun currentHotspot(): String? {
        if (appConfiguration.searchConfig.featuredOff) return null
        val session = mirovikController.session
        return if (session.isConnected()) session.hotspotId else null
    }
}
