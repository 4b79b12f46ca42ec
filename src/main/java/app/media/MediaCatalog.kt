/*
 * Turns the user's downloaded library items into MediaMetadataCompat entries for a media browser
 * and tracks a load state for each media id. On construction it loads newspapers and magazines
 * sorted by rate and publications sorted by date, together with the playable library items. It
 * stores the downloaded list under "id_downloaded", then marks the root "/" as initialized or
 * errored on the main thread. Later library events rebuild that list on the io scheduler.
 * findMetadata searches every stored list, and updateStatus tells a registered listener when an id
 * reaches a terminal state; all subscriptions go into the injected CompositeDisposable, so
 * disposing it stops further updates.
 */
package app.media

import analytics.AnalyticsService
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v4.media.MediaMetadataCompat
import android.text.TextUtils
import bus.EventBus as RxBus
import com.bumptech.glide.Glide
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.catalog.Publication as Newspaper
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.NewspaperFilterHelper
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import crashreport.FabricCrashReportService
import ep.odyssey.PdfDocument
import events.LibraryItemEvent
import excluded.ExcludedLibraryItem
import homefeed.HomeFeedLoader
import imaging.PageImageModel
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem
import pages.IssuePageSource
import provider.NewspaperProvider
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.radio.RadioRepository
import render.RenderRect
import render.RenderRequest
import thumbnails.PageImageUrlBuilder
import unsupported.UnsupportedLibraryItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds a tree of media that will be used to get root items of the media
 * and sub items of collections
 */
class MediaCatalog(
    private val context: Context,
    newspaperProvider: NewspaperProvider,
    private val myLibraryCatalog: MyLibraryCatalog,
    private val radioRepository: RadioRepository,
    private val serviceManager: ServiceManager,
    private val analyticsService: AnalyticsService,
    private val fabricCrashReportService: FabricCrashReportService,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable
) {
    /**
     * Last known load state for each media id, one of the STATE_ constants; updateStatus writes it
     * while holding a lock on this map.
     */
    private val statusByMediaId = mutableMapOf<String, Int>()
    /**
     * Callbacks keyed by media id; updateStatus calls them with true on STATE_INITIALIZED and
     * false on STATE_ERROR.
     */
    private val statusListeners = mutableMapOf<String, (Boolean) -> Unit>()
    /**
     * Child metadata lists keyed by parent media id; putDownloadedItems replaces the whole
     * "id_downloaded" entry on each call.
     */
    private val mediaChildren = mutableMapOf<String, List<MediaMetadataCompat>>()

    /**
     * Shared formatter for media id keys; SimpleDateFormat is not thread-safe, so every use locks
     * on this instance.
     */
    private val dateKeyFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    private val homeFeed = HomeFeedLoader(serviceManager.getActiveService(), HomeFeedSection("default"), "topstories", 100)

    private val rootIds = setOf(
        "id_top_publications",
        "id_magazines",
        "id_newspapers",
        "id_my_library",
        "id_downloaded",
        "id_recent"
    )

    init {
        // The root stays initializing until the zipped load below succeeds or fails.
        statusByMediaId["/"] = STATE_INITIALIZING

        val rateSort = NewspaperFilter.SortMode.Rate
        val newspapersFilter = NewspaperFilterHelper.newspaperFilter(rateSort)
        // Each SingleMap applies its limiter to the provider's result, so each section holds at
        // most 50 entries.
        val newspapers = io.reactivex.internal.operators.single.SingleMap(newspaperProvider.getNewspapers(newspapersFilter), RateSectionLimiter(newspapersFilter))

        val magazinesFilter = NewspaperFilterHelper.magazineFilter(rateSort)
        val magazines = io.reactivex.internal.operators.single.SingleMap(newspaperProvider.getNewspapers(magazinesFilter), HomeSectionLimiter(magazinesFilter))

        // Single.just takes a value that already exists, so getPlayableItems runs right away on
        // the constructing thread and is not moved by subscribeOn below.
        val downloaded = io.reactivex.Single.just(getPlayableItems())

        val topPublicationsFilter = NewspaperFilterHelper.publicationFilter(NewspaperFilter.SortMode.Date)
        val topPublications = io.reactivex.internal.operators.single.SingleMap(
            newspaperProvider.getNewspapers(topPublicationsFilter),
            DateSectionLimiter(topPublicationsFilter)
        )

        val ioScheduler = io.reactivex.schedulers.Schedulers.io()
        // zip emits only after all four sources succeed; the first error from any of them skips
        // the combiner and goes to the error callback.
        val sections = io.reactivex.Single.zip(
            newspapers,
            magazines,
            downloaded,
            topPublications
        ) { _: List<Newspaper>, _: List<Newspaper>, downloadedItems: ArrayList<MyLibraryItem>, _: List<Newspaper> ->
            putDownloadedItems(downloadedItems)
        }
            .subscribeOn(ioScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Success marks "/" as initialized and error marks it as errored; both run on the main
        // thread and notify any listener for "/".
        val sectionsObserver = io.reactivex.internal.observers.ConsumerSingleObserver<Unit>(
            {
                updateStatus(STATE_INITIALIZED, "/")
            },
            {
                updateStatus(STATE_ERROR, "/")
            }
        )
        sections.subscribe(sectionsObserver)
        // Registered so that disposing the shared container cancels the initial load.
        compositeDisposable.add(sectionsObserver)

        val eventBus = RxBus.instance
        // Only events for items that are downloaded trigger a rebuild.
        val downloadedItemEvents = io.reactivex.internal.operators.flowable.FlowableFilter(eventBus.listen(LibraryItemEvent::class.java)) { event: LibraryItemEvent ->
            event.item.isDownloaded()
        }
        // Each event rebuilds the whole downloaded list between initializing and initialized on
        // "id_downloaded", so a listener hears about it once the new list is stored.
        val itemUpdates = io.reactivex.internal.operators.flowable.FlowableMap(downloadedItemEvents) { _: LibraryItemEvent ->
            updateStatus(STATE_INITIALIZING, "id_downloaded")
            putDownloadedItems(getPlayableItems())
            updateStatus(STATE_INITIALIZED, "id_downloaded")
        }
            .subscribeOn(ioScheduler)
        // Events are consumed only for their side effects; RequestMax requests an unbounded number
        // of items, and errors go to RxJava's global error handler.
        val nextConsumer = io.reactivex.internal.functions.Functions.emptyConsumer<Any>()
        val errorConsumer = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
        val subscribeConsumer = io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(subscribeConsumer, "onSubscribe is null")
        val itemUpdatesSubscriber = io.reactivex.internal.subscribers.LambdaSubscriber(nextConsumer, errorConsumer, io.reactivex.internal.functions.Functions.EMPTY_ACTION, subscribeConsumer)
        itemUpdates.subscribe(itemUpdatesSubscriber)
        compositeDisposable.add(itemUpdatesSubscriber)

        // Every catalog change rebuilds the downloaded list in the same way, without filtering the
        // event.
        val catalogUpdates = io.reactivex.internal.operators.flowable.FlowableMap(eventBus.listen(MyLibraryCatalog.ItemsChangedEvent::class.java)) { _: MyLibraryCatalog.ItemsChangedEvent ->
            updateStatus(STATE_INITIALIZING, "id_downloaded")
            putDownloadedItems(getPlayableItems())
            updateStatus(STATE_INITIALIZED, "id_downloaded")
        }
            .subscribeOn(ioScheduler)
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(subscribeConsumer, "onSubscribe is null")
        val catalogUpdatesSubscriber = io.reactivex.internal.subscribers.LambdaSubscriber(nextConsumer, errorConsumer, io.reactivex.internal.functions.Functions.EMPTY_ACTION, subscribeConsumer)
        catalogUpdates.subscribe(catalogUpdatesSubscriber)
        compositeDisposable.add(catalogUpdatesSubscriber)
    }

    /**
     * Rebuilds metadata for the given library items, newest first, and stores it under
     * "id_downloaded"; cover loading blocks until Glide finishes.
     */
    fun putDownloadedItems(list: List<MyLibraryItem>) {
        val options = com.bumptech.glide.request.RequestOptions()
            .transform(RoundedCorners(8))
            .D(CoverTransformation())

        // IssueDateComparator puts the latest sortDate first.
        val list = list.sortedWith(IssueDateComparator())
            .map { publication ->
                val builder = MediaMetadataCompat.Builder()
                // The date key has the form yyyyMMdd, and a null issue date gives an empty key.
                val dateKey = publication.issueDate
                    ?.let { date ->
                        synchronized(dateKeyFormat) { dateKeyFormat.format(date) }
                    }
                    .orEmpty()
                // The id is the cid, a bar and the date key, so cid 42 with no issue date becomes
                // "42|"; findMetadata matches this exact string.
                val mediaId = "${publication.cid}|$dateKey"

                builder.putString("android.media.metadata.MEDIA_ID", mediaId)
                builder.putString(
                    "android.media.metadata.TITLE",
                    publication.title
                )
                builder.putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                    Companion.formatSubtitle(
                        context,
                        publication.issueDate,
                        publication.frequency
                    )
                )
                builder.putString(
                    MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                    publication.title
                )

                // A cover is rendered only when PDFs are supported and the item is both downloaded
                // and PDF-available; otherwise no album art is set.
                if (PdfDocument.isPDFSupported() && publication.isPdfAvailable() && publication.isDownloaded()) {
                    val request = RenderRequest(0)
                    request.item = publication
                    // A page size of zero falls back to 600 by 1200; for example, width 0 and
                    // height 900 give the bounds 0,0,600,900.
                    request.bounds = RenderRect(
                        0, 0,
                        if (publication.pageWidth() != 0) publication.pageWidth() else 600,
                        if (publication.pageHeight() != 0) publication.pageHeight() else 1200
                    )

                    val cover = IssuePageSource(publication, false)
                    if (cover.isAvailable()) {
                        // A failed cover load is logged and reported, and the entry is kept
                        // without album art, so the rest of the list is still built.
                        try {
                            builder.putBitmap(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                Glide.with(context)
                                    .asBitmap()
                                    .load(
                                        PageImageModel(
                                            cover,
                                            request,
                                            true
                                        )
                                    )
                                    .j()
                                    .apply(options)
                                    .submit(200, 200)
                                    .get()
                            )
                        } catch (e: Exception) {
                            timber.log.Timber.Forest.e(e)
                            fabricCrashReportService.logException(e)
                        }
                    }
                }

                builder.putLong(
                    "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
                    1
                )
                val metadata = builder.build()
                // Every new item id is recorded as initializing.
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.also { metadataId ->
                    updateStatus(STATE_INITIALIZING, metadataId)
                }
                metadata
            }

        // The map write replaces the previous list only after every item has been built.
        mediaChildren["id_downloaded"] = list
    }


    /**
     * Builds a titled entry for the given media id, with an icon bitmap only when iconResId is not
     * 0.
     */
    fun createIconMetadata(
        iconResId: Int,
        titleResId: Int,
        mediaId: String
    ): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        builder.putString("android.media.metadata.MEDIA_ID", mediaId)
        if (iconResId != 0) {
            val icon = androidx.core.content.ContextCompat.getDrawable(context, iconResId)
                ?.let { drawable ->
                    val width = drawable.intrinsicWidth
                    val height = drawable.intrinsicHeight
                    // A BitmapDrawable's bitmap is reused when it already has the drawable's
                    // intrinsic size; otherwise a scaled copy is made.
                    if (drawable is BitmapDrawable) {
                        if (drawable.bitmap == null) throw IllegalArgumentException("bitmap is null")
                        if (width == drawable.bitmap.width && height == drawable.bitmap.height) drawable.bitmap else Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                    } else {
                        // Other drawables are drawn into a new bitmap at their intrinsic size. The
                        // original bounds are saved here and restored after drawing, so the
                        // drawable keeps its layout for its other users.
                        val l = drawable.bounds.left
                        val t = drawable.bounds.top
                        val r = drawable.bounds.right
                        val b = drawable.bounds.bottom
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                            drawable.setBounds(0, 0, width, height)
                            val canvas = android.graphics.Canvas(it)
                            drawable.draw(canvas)
                            drawable.setBounds(l, t, r, b)
                        }
                    }
                }
            // If getDrawable returns null, a null icon is stored.
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon)
        }
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, context.getString(titleResId))
        return builder.build()
    }

    /**
     * Builds metadata for a catalog issue, with art fetched at 200 by 200 from a page image URL;
     * it uses the context passed in, not the field.
     */
    fun buildIssueMetadata(
        context: Context,
        cache: String,
        publication: Newspaper,
        options: com.bumptech.glide.request.RequestOptions
    ): MediaMetadataCompat {
        val builder = MediaMetadataCompat.Builder()
        val urls = PageImageUrlBuilder()
            .build(
                cache,
                PageImageUrlBuilder.Params(
                    publication.cid,
                    1,
                    publication.issueDate,
                    pageNumber = publication.pageNumber,
                    pageId = publication.pageId,
                    width = 200,
                    height = 200
                )
            )

        val dateKey = publication.issueDate
            ?.let { date ->
                synchronized(dateKeyFormat) { dateKeyFormat.format(date) }
            }
            .orEmpty()
        // Uses the same cid|yyyyMMdd id scheme as putDownloadedItems, so both kinds of entry share
        // one id space.
        val mediaId = "${publication.cid}|$dateKey"

        builder.putString("android.media.metadata.MEDIA_ID", mediaId)
        builder.putString(
            "android.media.metadata.TITLE",
            publication.title
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
            Companion.formatSubtitle(
                context,
                publication.issueDate,
                publication.frequency
            )
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
            publication.title
        )

        // Stays null if the blocking Glide load fails, and the entry is then built with no album
        // art.
        var bitmap: Bitmap? = null
        try {
            bitmap = Glide.with(context)
                .asBitmap()
                .load("${urls?.first}${urls?.second}")
                .apply(options)
                .submit(200, 200)
                .get()
        } catch (e: Exception) {
            timber.log.Timber.Forest.e(e)
            fabricCrashReportService.logException(e)
        }
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)

        builder.putLong(
            "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS",
            1
        )
        return builder.build()
    }

    /**
     * Searches every stored list in turn and returns the first entry with this media id, following
     * the map's insertion order, or null if none matches.
     */
    fun findMetadata(mediaId: String): MediaMetadataCompat? {
        return mediaChildren
            .asSequence()
            .map { entry ->
                entry.value
            }
            .flatMap { mediaMetadataEntries ->
                mediaMetadataEntries.asSequence()
            }
            .find { mediaMetadata ->
                mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }
    }

    /**
     * Returns library items that are downloaded and neither excluded nor unsupported, collected
     * into an ArrayList because the zip combiner takes that type.
     */
    fun getPlayableItems() = myLibraryCatalog.items
        .filterTo(ArrayList()) {
            it !is ExcludedLibraryItem && it !is UnsupportedLibraryItem && it.isDownloaded()
        }

    fun updateStatus(state: Int, mediaId: String) {
        // Every state is recorded, but only terminal states reach a listener.
        synchronized(statusByMediaId) { statusByMediaId[mediaId] = state }
        when (state) {
            STATE_INITIALIZED, STATE_ERROR -> {
                synchronized(statusListeners) {
                    // The listener runs while the lock on statusListeners is held.
                    statusListeners[mediaId]?.invoke(state == STATE_INITIALIZED)
                }
            }
        }
    }

    companion object {
        // Loading states kept per media id
        private const val STATE_INITIALIZING = 1
        private const val STATE_INITIALIZED = 2
        private const val STATE_ERROR = 3

        // Issues whose frequency does not match the pattern are shown by month and year
        @JvmStatic
        fun formatSubtitle(context: Context, date: Date?, frequency: String?): String {
            // A null date gives an empty subtitle, and an empty or null frequency uses the
            // localized format from resources.
            if (date != null) {
                return if (!TextUtils.isEmpty(frequency) &&
                    !Newspaper.FREQUENCY_PATTERN.matcher(frequency).matches()
                ) {
                    SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                        .format(date)
                } else {
                    SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())
                        .format(date)
                }
            }
            return ""
        }
    }

    class IssueDateComparator : Comparator<MyLibraryItem> {

        override fun compare(lhs: MyLibraryItem, rhs: MyLibraryItem): Int {
            // The arguments are swapped to sort in descending order; compareValues ranks null
            // below any date, so items with no sortDate end up last.
            return compareValues(rhs.sortDate, lhs.sortDate)
        }

    }
}
