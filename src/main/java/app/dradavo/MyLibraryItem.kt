/*
 * Models one issue in My Library: its catalog data, its download progress and the files that make
 * up its downloaded content. An AtomicInteger of status bits records which parts are on disk
 * (thumbnail 4, layout 8, pages 0x10, zooms 0x20, PDF 0x80, small pages 0x800) and whether the
 * item is complete (1), active (2) or queued (0x100, 0x1000). The validity checks compare those
 * bits with files under getRootDir, validateCaches drops the bits of bad parts, and
 * updateStatusFlags then settles completeness and stores the flags through MyLibraryItemDbAdapter.
 * Activation goes through stateMachine, which holds this item. initCacheDirectory chooses
 * cacheDir, so it must run before getRootDir if files are to go on the chosen storage.
 */
package app.dradavo

import android.content.ContentValues
import android.database.sqlite.SQLiteException
import android.graphics.BitmapFactory
import android.text.TextUtils

import app.ads.AdvertisementBagStore
import app.ads.AdvertisementBags
import app.catalog.ArticleStatsRequest
import app.catalog.ServerAddressRequest
import app.db.ExpungeTable
import app.db2.MyLibraryItemDbAdapter
import app.db2.MyLibraryStatsDbAdapter
import app.di.ServiceLocator
import app.downloading.QueuedItemHolder
import bus.EventBus
import app.files.FileSnapshot
import files.FileUtils
import app.imageloader.SizeRounder
import app.listeners.ItemSubscriber
import app.articles.ArticleSource
import app.reading.Issue
import app.pagecache.PagesTableHelper
import app.ui2.CatalogItem as IssueInfo
import app.ui2.NetworkUtils
import app.ui2.StorageUtils
import app.ui2.ThreadPoolHelper
import app.ui2.UrlBuilder

import com.google.gson.JsonElement
import com.evsanor.android.core.catalog.Publication

import ep.odyssey.PdfDocument

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipFile

open class MyLibraryItem : Cloneable, IssueInfo {

    /**
     * Called by setProgress each time a new progress value is stored, with that value.
     */
    interface ProgressListener {
        fun onProgressChanged(value: Int)
    }

    @JvmField var isDownloading: Boolean = false
    @JvmField var pageOffset: Int = 0
    @JvmField var isFavorite: Boolean = false
    @JvmField var catalogType: Publication.ContentType? = null
    @JvmField var isOffline: Boolean = false
    @JvmField var schedule: String? = null
    @JvmField var isDeleted: Boolean = false
    @JvmField var advertisementBags: AdvertisementBags? = null
    @JvmField var isLocked: Boolean = false
    @JvmField var progressListener: ProgressListener? = null
    /** The size of a full-size (zoom) page in pixels; 0 until My Library has read it. */
    @JvmField var zoomWidth: Int = 0
    @JvmField var zoomHeight: Int = 0
    @JvmField var isPinned: Boolean = false
    @JvmField var issueKey: Issue? = null
    @JvmField var hasNewContent: Boolean = false
    @JvmField var statusMessage: String? = null
    @JvmField var isNotified: Boolean = false
    @JvmField var isAvailable: Boolean = false
    @JvmField var isExpired: Boolean = false
    @JvmField var isUpdating: Boolean = false
    @JvmField var isPremium: Boolean = false
    @JvmField var isShared: Boolean = false
    @JvmField var isNewIssue: Boolean = false
    @JvmField var isBookmarked: Boolean = false
    @JvmField var isSynced: Boolean = false
    @JvmField var hideReactions: Boolean = false
    @JvmField var orientation: Int = 0
    @JvmField var pageCount: Int = 0
    @JvmField var openDate: Date? = null
    @JvmField var lastSyncVersion: String? = null
    @JvmField var createdAt: Long = 0L
    @JvmField var updatedAt: Long = 0L
    @JvmField var syncedAt: Long = 0L
    /**
     * Set once, by setProgress, when the item is first seen complete.
     */
    @JvmField var downloadedDate: Date? = null
    @JvmField var contentId: String? = null
    @JvmField var rowId: Long = 0L
    /**
     * getIssueVersion needs at least 20 characters here, and the same code names the item's
     * folders and cached page files.
     */
    @JvmField var issueCode: String? = null
    @JvmField var expiryDate: Date? = null
    @JvmField var title: String? = null
    /**
     * getPageCount falls back to this number when no page model with pages is loaded.
     */
    @JvmField var issueNumber: Int = 0
    @JvmField var enableSmart: Boolean = false
    /** The issue's smart flow is closed to the reader (the popups show it disabled); false unless set. */
    @JvmField var smartFlowRestricted: Boolean = false
    @JvmField var sourceUrl: String? = null
    @JvmField var coverUrl: String? = null
    @JvmField var displayName: String? = null
    @JvmField var isTrial: Boolean = false
    @JvmField var displayTitle: String? = null
    @JvmField var serviceName: String? = null
    @JvmField var isArchived: Boolean = false
    @JvmField var isLocal: Boolean = false
    @JvmField var themeName: String? = null
    @JvmField var isHidden: Boolean = false
    /** Message flags ("1" sets them) that the B/D/H/I/J/K/L/M/Z flag listeners of app.dradavo keep. */
    @JvmField var required: Boolean = false
    @JvmField var allowed: Boolean = false
    @JvmField var supported: Boolean = false
    @JvmField var permitted: Boolean = false
    @JvmField var accepted: Boolean = false
    @JvmField var confirmed: Boolean = false
    @JvmField var flagged: Boolean = false
    @JvmField var marked: Boolean = false
    @JvmField var selected: Boolean = false
    @JvmField var languageCode: String? = null
    @JvmField var isOwned: Boolean = false
    /**
     * Null until initCacheDirectory finds usable storage. While it is null, getRootDir places
     * files under the data directory.
     */
    @JvmField var cacheDir: File? = null
    @JvmField var isSample: Boolean = false
    @JvmField var articleList: ArticleSource? = null

    /** The issue's page sets, kept by its article list while the title is open; null otherwise. */
    val pageSets: ArticleSource?
        get() = articleList
    @JvmField var isPrivate: Boolean = false
    @JvmField var isPrivateAccess: Boolean = false
    @JvmField var isExternal: Boolean = false
    @JvmField var isSubscriberOnly: Boolean = false
    @JvmField var layoutMode: Int = 0
    @JvmField var subscribers: List<ItemSubscriber> = ArrayList()
    @JvmField val pendingTasks: ArrayList<String> = ArrayList()
    /**
     * setProgress only raises this value unless forced, and getProgress reports 100 for a complete
     * item, whatever is stored here.
     */
    @JvmField val progress: AtomicInteger = AtomicInteger()
    /**
     * Snapshots of part files that have already opened as zip archives, keyed by lower-cased
     * absolute path. isFileCacheValid uses them to skip reopening a file whose size and
     * modification time have not changed.
     */
    @JvmField val fileCache: Hashtable<String, FileSnapshot> = Hashtable<String, FileSnapshot>()
    @JvmField var viewMode: Int = 2
    @JvmField var statusFlags: AtomicInteger = AtomicInteger()
    /**
     * Sent as a parameter of the page URLs that fetchPage builds.
     */
    @JvmField var expungeVersion: String? = ""
    /**
     * isRadioSupported requires 1; -1 means the value was never set.
     */
    @JvmField var radioType: Int = -1
    /**
     * Also read as the page background colour: backgroundColor subtracts 0x1000000 from any
     * positive value, so 0x123456 becomes 0xFF123456 (opaque), and -1 or 0 gives white.
     */
    @JvmField var sortOrder: Int = -1
    /**
     * 1 when the publication supports languages, 0 when not; -1 until it is known (the catalog
     * fills it from the publication).
     */
    @JvmField var languageSupport: Int = -1
    /**
     * Pages count from 1. updateCurrentPage sets this field and may also store it in the database.
     */
    @JvmField var currentPage: Int = 1
    @JvmField var retryCount: Int = 0
    /**
     * Built with this item. setActive and clearActive change the flags of the machine's item, then
     * pause the machine or set it loading.
     */
    @JvmField var stateMachine: ItemStateMachine = LibraryItemStateMachine(this, 0)
    @JvmField var pendingVersion: Int? = null

    // Status bits that must all be present for the download to count as complete
    @JvmField var statusMask: Int = (if (PdfDocument.isPDFSupported()) 0x80 else 0x20) or 0xa5c
    @JvmField var autoSave: Boolean = true
    /**
     * Cleared by the first setActive(true), so this instance posts its QueuedItemHolder event only
     * once.
     */
    @JvmField var isFirstOpen: Boolean = true

    open fun getDisplayName(): String? = displayName

    /**
     * This and the other part-file getters name the file inside getRootDir(true), which creates
     * the root folder as a side effect.
     */
    open fun getLayoutFile(): File {
        return File(getRootDir(true), "layout")
    }

    open fun getCreatedAt(): Long? = createdAt

    open fun getIssueNumber(): Int = issueNumber

    open fun getPagesFile(): File {
        return File(getRootDir(true), "pages")
    }

    open fun getPdfFile(): File {
        return File(getRootDir(true), "pdf")
    }

    fun getProgress(): Int {
        return if (isComplete()) 100 else progress.get()
    }

    /** The issue's cache folder (see [getIssueCacheDir]), as storage cleanup and moves name it. */
    fun getCacheDir(): File = getIssueCacheDir()

    /**
     * With cacheDir set, the cache lives in its "cache" subfolder, made on demand. If that folder
     * neither exists nor can be made, or cacheDir is null, the "issue/<issue code>" subfolder of
     * the StorageUtils cache is used instead.
     */
    fun getIssueCacheDir(): File {
        if (cacheDir != null) {
            val dir = File(cacheDir, "cache")
            if (dir.exists() || dir.mkdirs()) return dir
        }
        return StorageUtils.getCacheSubdirectory("issue/" + getIssueCode())
    }

    fun getSmallPagesFile(): File {
        return File(getRootDir(true), "small_pages")
    }

    fun getThumbnailFile(): File {
        return File(getRootDir(true), "thumbnail")
    }

    /**
     * Builds a page image URL for the given width, rounded by SizeRounder.nearestSize. The base
     * URL comes from the item's service through blockingGet, so the calling thread waits on that
     * request. With no matching service the base URL is null. The parameters carry the cid, the
     * issue's formatted date, getIssueVersion and expungeVersion.
     */
    open fun fetchPage(width: Int): String? =
        UrlBuilder().buildProviderUrl(object : UrlBuilder.UrlProvider {
            override fun getBaseUrl(): String? {
                val service = ServiceLocator.getInstance().getServiceManager()
                    .getService(this@MyLibraryItem.serviceName)
                return if (service != null) ServerAddressRequest.forService(service).blockingGet() as String? else null
            }

            override fun getParameters(): UrlBuilder.Parameters {
                val item = this@MyLibraryItem
                return UrlBuilder.Parameters(
                    item.getCid(),
                    1,
                    null,
                    item.getIssue().getFormattedDate(),
                    item.getIssueVersion(),
                    item.expungeVersion,
                    SizeRounder.nearestSize(width),
                    null,
                    null
                )
            }
        })

    fun getWhiteMastheadFile(): File {
        return File(getRootDir(true), "white-masthead")
    }

    open fun getLayoutMode(): Int = layoutMode

    fun getZoomsFile(): File {
        return File(getRootDir(true), "zooms")
    }

    /**
     * Bit 0x80 marks the PDF part as downloaded. hasPdfFile is false without it, even when the
     * file exists.
     */
    fun isPdfAvailable(): Boolean = (statusFlags.get() and 0x80) != 0

    /**
     * Bit 2. updateStatusFlags always stores the flags without this bit, and delete suspends the
     * item first when it is set.
     */
    fun isActive(): Boolean = (statusFlags.get() and 0x2) != 0

    // True when the item was downloaded less than a year before its expiry date
    fun isExpiringSoon(): Boolean {
        // A missing download date or expiry date gives false. 31,536,000,000 ms is 365 days, so an
        // expiry 200 days after download gives true and one 400 days after gives false.
        val date = downloadedDate ?: return false
        val date2 = expiryDate ?: return false
        return date2.time - date.time < 31536000000L
    }

    /**
     * Archived items count as opened even without an open date.
     */
    fun isOpened(): Boolean = isArchived || openDate != null

    /**
     * The licence ends on the expiry date. Items without one are stored with the 1 January 2100
     * default, so an expiry in 2100 or later is no limit.
     */
    fun isTimeLimited(): Boolean {
        // No expiry date means no limit. The year is read through the default Calendar, so it
        // follows the device's time zone.
        val date = expiryDate ?: return false
        val calendar = java.util.Calendar.getInstance()
        calendar.time = date
        return calendar.get(java.util.Calendar.YEAR) < 2100
    }

    /** The order screen's name for [isTimeLimited]: the issue is held only until its expiry date. */
    fun isLimitedPublication(): Boolean = isTimeLimited()

    /** The order screen's name for [expiryDate]. */
    val expirationDate: Date? get() = expiryDate

    fun isLoading(): Boolean = stateMachine.isLoading()

    /** Creates the item's folder once its row and cache directory are known. */
    fun updateRootDir() {
        getRootDir(true)
    }

    /**
     * setActive(true) sets both bits, setActive(false) keeps 0x100 and clears 0x1000, and
     * clearActive clears both. Only clearActive ends the queued state.
     */
    fun isQueued(): Boolean =
        (statusFlags.get() and 0x1000) != 0 ||
                (statusFlags.get() and 0x100) != 0

    fun isComplete(): Boolean {
        // Local items are never complete, even with bit 1 set, so getProgress and setProgress
        // never pin them at 100.
        if (isLocal) return false
        return (statusFlags.get() and 1) != 0
    }

    open fun isHidden(): Boolean = isHidden

    /**
     * Bit 0x40 lets a non-local item be read before it is complete. Local items are never ready.
     */
    fun isReady(): Boolean = !isLocal && (isComplete() || (statusFlags.get() and 0x40) == 64)

    /** The item's row in My Library's store ([rowId]); 0 while it is not stored. */
    val localId: Long
        get() = rowId

    /** The item was removed from My Library ([isDeleted]). */
    val isRemoved: Boolean
        get() = isDeleted

    /** The issue can be opened in the reader: ready to read ([isReady]) and not expired. */
    fun isReadable(): Boolean = isReady() && !isExpired

    /** The whole issue is on the device ([isComplete]). */
    fun isDownloaded(): Boolean = isComplete()

    /** The issue is in My Library but only on the server: not downloaded, and no download running or queued. */
    fun isInCloud(): Boolean = !isComplete() && !isActive() && !isQueued()

    /**
     * Fetches comment and vote counts for the given article ids, blocking on the request, and
     * writes them onto the matching articles of articleList. Returns false with no connection, no
     * article list, no service or a device account, a reply that is not a JSON array, or any
     * error. Returns true once every entry has been walked.
     */
    fun updateArticleStats(vararg articleIds: Int): Boolean {
        if (!NetworkUtils.isInternetConnected() || articleList == null) return false

        // Subscriber-only items get zero comment counts, and hidden reactions get zero votes. When
        // both apply there is nothing to show, so no request is made.
        val isFree = isSubscriberOnly
        val hideReactions = hideReactions

        val manager = ServiceLocator.getInstance().getServiceManager()
        val service = manager.getService(serviceName)

        if (service == null || service.isDeviceAccount || isFree && hideReactions) return false

        return try {
            val response = ArticleStatsRequest.load(
                service,
                getIssueCode(),
                articleIds
            ).blockingGet() as JsonElement? ?: return false

            if (!response.isJsonArray) return false

            val array = response.asJsonArray
            var i = 0
            val count = array.size()
            // The reply is an array of sections, each with an "Articles" array. Its entries are
            // matched to articles by RegionId, and entries with no matching article are skipped.
            while (i < count) {
                val sections = array[i].asJsonObject
                    .getAsJsonArray("Articles")

                var j = 0
                val count2 = sections.size()
                while (j < count2) {
                    // articleList is read again for each entry. If it has been cleared meanwhile,
                    // the method returns false, and the entries already handled keep their new
                    // values.
                    val list = articleList ?: return false

                    val articleStats = sections[j].asJsonObject
                    val key = articleStats.getAsJsonPrimitive("RegionId").asString
                    val article = list.findByRegionId(key)

                    if (article != null) {
                        article.articleId =
                                articleStats.getAsJsonPrimitive("ArticleId").asString

                        article.commentCount = if (!isFree)
                            articleStats.getAsJsonPrimitive("Comments").asInt
                        else
                            0

                        if (!hideReactions) {
                            article.setVotes(
                                0,
                                articleStats.getAsJsonPrimitive("LikeIt").asInt,
                                articleStats.getAsJsonPrimitive("HateIt").asInt
                            )
                        } else {
                            article.setVotes(0, 0, 0)
                        }
                    }
                    j++
                }
                i++
            }
            true
        } catch (t: Throwable) {
            timber.log.Timber.e(t)
            false
        }
    }

    /**
     * Returns a Single that runs PagesLoadCallable for this item on the computation scheduler.
     * Nothing runs until the Single is subscribed.
     */
    open fun setPageOrientation(loadForce: Boolean): io.reactivex.Single<*> {
        val callable = PagesLoadCallable(this, loadForce)
        return io.reactivex.internal.operators.single.SingleFromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
    }

    /**
     * Prefers base/<issueCode> when it holds at least one non-empty regular file. Otherwise it
     * uses base/issues/<issue code>, created only when shouldCreate is true. For example, a
     * base/<code> folder holding only empty files is passed over for base/issues/<code>.
     */
    fun resolveDirectory(base: File?, shouldCreate: Boolean): File {
        var dir = File(base, issueCode)
        if (dir.exists()) {
            val files = dir.listFiles()
            if (files != null && files.size > 0) {
                var i = 0
                val n = files.size
                while (i < n) {
                    if (files[i].isFile && files[i].length() > 0) {
                        return dir
                    }
                    i++
                }
            }
        }

        dir = File(base, "/issues/" + getIssueCode())
        if (shouldCreate) dir.mkdirs()

        return dir
    }

    open fun activate() {
        setActive(true)
    }

    /**
     * True only when each downloaded part checks out: first the PDF file (when the PDF bit is set
     * and PDF is supported) or else the zoom archive, then the thumbnail, pages, layout and small
     * pages. Each part check passes when its bit is clear, so a part that was never downloaded
     * does not fail the item.
     */
    fun checkContentValidity(): Boolean =
        (if (isPdfAvailable() && PdfDocument.isPDFSupported()) hasPdfFile() else hasZooms()) &&
                getRootDir(false) != null &&
                isThumbnailValid() &&
                isPagesValid() &&
                isLayoutValid() &&
                isSmallPagesValid()

    /**
     * Works on the state machine's item. Activating sets 0x1000 and 0x100, while deactivating
     * keeps 0x100 and clears 0x1000. The first activation of this instance also posts a
     * QueuedItemHolder on the EventBus. The new flags are written to the item's row before the
     * machine is paused.
     */
    open fun setActive(isActive: Boolean) {
        val machine = stateMachine
        val item = machine.item
        if (isActive) {
            item.statusFlags.set(item.statusFlags.get() or 0x1100)
        } else {
            item.statusFlags.set((item.statusFlags.get() or 0x100) and 0x1000.inv())
        }
        if (isActive && item.isFirstOpen) {
            EventBus.instance.post(QueuedItemHolder(item))
            item.isFirstOpen = false
        }
        MyLibraryItemDbAdapter.updateState(item.statusFlags.get(), item.rowId)
        machine.pause()
    }

    /**
     * A clear bit 8 means no layout is expected, so the check passes. With the bit set, the layout
     * file must exist and open as a zip archive (see isFileCacheValid).
     */
    fun isLayoutValid(): Boolean {
        if ((statusFlags.get() and 8) == 0) return true
        if (getRootDir(false) == null) return false

        val file = getLayoutFile()
        return file.exists() && isFileCacheValid(file)
    }

    open fun clearProgressListener() {
        progressListener = null
    }

    /**
     * Object.clone makes a shallow copy. The copy shares statusFlags, progress, fileCache,
     * pendingTasks and stateMachine with this item, so flag changes on either one show in both,
     * and the copy's state machine still acts on the original item. CloneNotSupportedException is
     * logged and rethrown as IllegalStateException.
     */
    public final override fun clone(): Any =
        try {
            super.clone()
        } catch (e: CloneNotSupportedException) {
            timber.log.Timber.e(e)
            throw IllegalStateException(e)
        }

    /**
     * Same rule as isLayoutValid, for bit 0x10 and the pages archive.
     */
    fun isPagesValid(): Boolean {
        if ((statusFlags.get() and 0x10) == 0) return true
        if (getRootDir(false) == null) return false

        val file = getPagesFile()
        return file.exists() && isFileCacheValid(file)
    }

    open fun deactivate() {
        clearActive()
    }

    /**
     * Checks only that the file exists; the other parts also get the zip check.
     */
    fun hasPdfFile(): Boolean {
        if (!isPdfAvailable()) return false
        if (getRootDir(false) == null) return false
        return getPdfFile().exists()
    }

    /**
     * Clears both queue bits (0x1000 and 0x100) on the state machine's item, writes the flags to
     * its row, and puts the machine into the loading state.
     */
    open fun clearActive() {
        val machine = stateMachine
        val item = machine.item
        item.statusFlags.set(item.statusFlags.get() and 0x1100.inv())
        MyLibraryItemDbAdapter.updateState(item.statusFlags.get(), item.rowId)
        machine.setLoading(true)
    }

    /**
     * cacheDir is reset first. It stays null when user settings give no storage directory, when
     * StorageUtils reports less than 100 MiB (104,857,600 bytes) there, or when the resolved
     * folder cannot be read and written. In those cases getRootDir falls back to the data
     * directory.
     */
    fun initCacheDirectory() {
        cacheDir = null
        val userSettings = ServiceLocator.getInstance().getUserSettings()
        val dir = userSettings.storageDirectory ?: return

        dir.mkdirs()
        if (StorageUtils.getStorageBytes(dir, false) >= 100 * 1024 * 1024L) {
            val issueCacheDir = resolveDirectory(dir, true)
            if (issueCacheDir.exists() && issueCacheDir.canRead() && issueCacheDir.canWrite())
                cacheDir = issueCacheDir
        }
    }

    /**
     * Same rule as isLayoutValid, for bit 0x800 and the small pages archive.
     */
    fun isSmallPagesValid(): Boolean {
        if ((statusFlags.get() and 0x800) == 0) return true
        if (getRootDir(false) == null) return false

        val file = getSmallPagesFile()
        return file.exists() && isFileCacheValid(file)
    }

    /**
     * The field changes at once, but storing it runs later on the common pool. Database failures
     * are only logged.
     */
    fun updateCurrentPage(pageNumber: Int, updateSession: Boolean) {
        currentPage = pageNumber

        if (updateSession) {
            ThreadPoolHelper.COMMON.execute(object : ThreadPoolHelper.CancellableRunnable() {
                override fun run() {
                    val item = this@MyLibraryItem
                    val id = item.rowId
                    val values = ContentValues()
                    values.put("current_page_number", pageNumber)
                    val database = ServiceLocator.getInstance().dbHelper.getDatabase()
                    if (database != null) {
                        try {
                            database.update("my_library_items", values, "ROWID = $id", null)
                        } catch (e: SQLiteException) {
                            timber.log.Timber.tag("MyLibraryItemDbAdapter").e("Updating my library item with id = $id in DB failed - ${e.message}")
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                        }
                    }
                    // The first time a page past the first is reached on an item with no open
                    // date, one open time is recorded per issue. No row is added when
                    // MyLibraryStatsDbAdapter already has an open time, and a new row is stored as
                    // not reported (0).
                    if (pageNumber > 1 && item.openDate == null) {
                        val issueCode = item.getIssueCode()
                        val now = Date()
                        if (MyLibraryStatsDbAdapter.getLastOpenTime(issueCode) == null) {
                            val stats = ContentValues()
                            stats.put("issue_id", issueCode)
                            stats.put("open_time", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(now))
                            stats.put("reported", 0)
                            val statsDatabase = ServiceLocator.getInstance().dbHelper.getDatabase()
                            if (statsDatabase != null) {
                                try {
                                    statsDatabase.insert("my_library_stats", null, stats)
                                } catch (e: SQLiteException) {
                                    timber.log.Timber.tag("MyLibraryStatsDbAdapter").e(e, "Inserting statistics for issue $issueCode into DB failed")
                                } catch (e: Exception) {
                                    timber.log.Timber.e(e)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun getCid(): String? = getIssue().getCid()

    final override fun getEnableSmart(): Boolean = enableSmart

    final override fun getExpungeVersion(): String? = expungeVersion

    final override fun getIssueDate(): Date? = getIssue().getPublishDate()

    /**
     * The version is the two characters at indexes 18 and 19 of issueCode, read as a decimal
     * number: "07" gives 7. A null code, a code shorter than 20 characters, or non-digits at those
     * places throw.
     */
    override fun getIssueVersion(): Int {
        val code = issueCode
        return code!!.substring(18, 20).toInt()
    }

    override fun getPreviewUrl(): String? = null

    final override fun getSchedule(): String? = schedule

    override fun getServiceName(): String? = serviceName

    override fun getTitle(): String? = title

    /**
     * With bit 4 set, the thumbnail must exist and decode as a bitmap. inSampleSize 4 decodes it
     * at a quarter of its width and height, which uses less memory and still proves the image is
     * readable.
     */
    fun isThumbnailValid(): Boolean {
        if ((statusFlags.get() and 4) == 0) return true
        if (getRootDir(false) == null) return false

        val file = getThumbnailFile()
        val options = BitmapFactory.Options()
        options.inSampleSize = 4

        return file.exists() &&
                BitmapFactory.decodeFile(file.absolutePath, options) != null
    }

    open fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    override fun hasSupplements(): Boolean = false

    /**
     * The key is the absolute path, lower-cased in the default locale. A missing or empty file
     * drops its entry and fails. A snapshot with the same length, modification time and path
     * (ignoring case) passes without reopening the file. Otherwise the file must open as a
     * ZipFile, and only then is a new snapshot stored. Any error is logged and fails without
     * storing an entry, so the next call tries again.
     */
    fun isFileCacheValid(file: File): Boolean {
        val absolutePath = file.absolutePath.lowercase(Locale.getDefault())

        if (!file.exists() || file.length() == 0L) {
            fileCache.remove(absolutePath)
            return false
        }

        val expected = fileCache[absolutePath]
        if (expected != null &&
            file.exists() &&
            file.length() > 0 &&
            file.isFile &&
            file.length() == expected.length &&
            file.lastModified() == expected.lastModified &&
            file.absolutePath.equals(expected.path, ignoreCase = true)
        ) return true

        fileCache.remove(absolutePath)

        return try {
            ZipFile(file).close()
            fileCache[absolutePath] = FileSnapshot(file)
            true
        } catch (t: Throwable) {
            timber.log.Timber.e(t)
            false
        }
    }

    open fun suspend() {
        stateMachine.pause()
    }

    final override fun isFree(): Boolean = false

    /**
     * Radio needs all of these: the feature not disabled in the app configuration, smart radio
     * enabled, enableSmart, radioType 1, at least one page and orientation 0. In addition, the
     * user must have unlocked radio or hold a subscription to this cid on a service that is not a
     * device account.
     */
    final override fun isRadioSupported(): Boolean {
        val canPlay = !ServiceLocator.getInstance().getAppConfiguration().features.radioDisabled &&
                ServiceLocator.getInstance().getAppConfiguration().smart.radioEnabled &&
                enableSmart &&
                radioType == 1 &&
                pageCount > 0 &&
                orientation == 0

        val service = ServiceLocator.getInstance().getServiceManager()
            .getService(serviceName)

        return canPlay && (
                ServiceLocator.getInstance().getUserSettings().isRadioUnlocked() ||
                        app.subscriptions.SubscriptionManager.findSubscription(service, getCid()) != null &&
                        !service.isDeviceAccount
                )
    }

    override fun isSponsored(): Boolean = false

    /**
     * Without PDF support, a clear zoom bit 0x20 passes. With PDF support the zoom file is always
     * checked, but checkContentValidity only asks when it does not take the PDF route.
     */
    fun hasZooms(): Boolean {
        if (!PdfDocument.isPDFSupported() &&
            (statusFlags.get() and 0x20) == 0
        ) return true
        if (getRootDir(false) == null) return false

        val file = getZoomsFile()
        return file.exists() && isFileCacheValid(file)
    }

    /**
     * Progress only rises unless isForce is set: from 40, a call with 30 is ignored, while a call
     * with 30 and isForce stores 30. A complete item always stores 100. The first call that finds
     * the item complete stamps downloadedDate and writes it to the database; later calls skip this
     * because the date is already set.
     */
    fun setProgress(value: Int, isForce: Boolean) {
        val v = if (isComplete()) 100 else value
        if (v > progress.get() || isForce) {
            progress.set(v)
            progressListener?.onProgressChanged(progress.get())
        }
        if (isComplete() && downloadedDate == null) {
            downloadedDate = Date()
            MyLibraryItemDbAdapter.updateDownloadDate(this)
        }
    }

    /**
     * getRootDir(false) makes no folder, so nothing is created only to be deleted.
     */
    fun deleteRootDir() {
        val rootDir = getRootDir(false)
        if (rootDir != null && rootDir.exists()) FileUtils.deleteDirectory(
            rootDir
        )
    }

    /**
     * The catalog's short title for this cid wins. With no publication, or an empty short title,
     * displayName is used.
     */
    fun updateDisplayName() {
        val issue = ServiceLocator.getInstance().getCatalog()
            .findPublication(null, getCid())

        displayTitle =
            if (issue != null && !TextUtils.isEmpty(issue.shortTitle))
                issue.shortTitle
            else
                displayName
    }

    /**
     * Deletes each file in the root folder that PdfFileFilter accepts, and logs its name with
     * whether the delete worked. getRootDir(true) makes the folder if it is missing.
     */
    fun deletePdfRanges() {
        val rootDir = getRootDir(true)
        if (!rootDir.exists()) return

        val files = rootDir.listFiles(PdfFileFilter())
        var i = 0
        val length = files.size
        while (i < length) {
            val file = files[i]
            val issueTitle = getTitle()
            val name = file.name
            val deleted = file.delete()
            val message =
                "delete pdf range for issue: $issueTitle ; file name: $name ; deleted: $deleted"

            timber.log.Timber.tag("MyLibraryItem").d(message)
            i++
        }
    }

    // Marks the item complete when all required parts are present, then stores the flags without the active bit
    // (one call at a time: parts finishing together would otherwise store an older value last)
    @Synchronized
    fun updateStatusFlags() {
        // Two other cases also mark completion. One is a non-smart item whose masked flags hold
        // every mask bit except 0x200 and 8, with those two absent: with PDF support, masked flags
        // of 0x8d4 qualify. The other is a local item with its thumbnail bit set. Bit 1 is only
        // added here, never removed.
        if ((statusFlags.get() and statusMask) != statusMask) {
            if ((statusFlags.get() and statusMask) == (statusMask xor 0x208) && !enableSmart ||
                (statusFlags.get() and 4) == 4 && isLocal
            ) {
                statusFlags.set(statusFlags.get() or 1)
            }
        } else {
            statusFlags.set(statusFlags.get() or 1)
        }

        MyLibraryItemDbAdapter.updateState(
            statusFlags.get() and 0x2.inv(),
            rowId
        )
    }

    /**
     * Each failing part has its file deleted, and both its own bit and the complete bit 1 are
     * cleared (5 is 4|1, 0x11 is 0x10|1, and so on). updateStatusFlags then sets bit 1 again if
     * the remaining bits still qualify and stores the result. Progress restarts at 0.
     */
    fun validateCaches() {
        if (!isThumbnailValid()) {
            val file = getThumbnailFile()
            if (file.exists()) file.delete()

            statusFlags.set(statusFlags.get() and 5.inv())
        }

        if (!isPagesValid()) {
            val file = getPagesFile()
            if (file.exists()) file.delete()

            statusFlags.set(statusFlags.get() and 0x11.inv())
        }

        if (!isSmallPagesValid()) {
            val file = getSmallPagesFile()
            if (file.exists()) file.delete()

            statusFlags.set(statusFlags.get() and 0x801.inv())
        }

        if (!isLayoutValid()) {
            val file = getLayoutFile()
            if (file.exists()) file.delete()

            statusFlags.set(statusFlags.get() and 9.inv())
        }

        // This last part depends on PDF support alone: without it the zoom archive is checked,
        // with it the PDF file.
        if (!PdfDocument.isPDFSupported()) {
            if (!hasZooms()) {
                val file = getZoomsFile()
                if (file.exists()) file.delete()

                statusFlags.set(statusFlags.get() and 0x21.inv())
            }
        } else if (!hasPdfFile()) {
            val file = getPdfFile()
            if (file.exists()) file.delete()

            statusFlags.set(statusFlags.get() and 0x81.inv())
        }

        updateStatusFlags()
        progress.set(0)
    }

    /**
     * Before this method returns, an active item is suspended, taken out of the My Library catalog
     * and its row deleted. Page rows, expunge records, stats, the root and cache folders, reading
     * history and the issue's issue_articles rows (matched by cid) are removed later on the common
     * pool. A failure in the last of these steps is only logged.
     */
    open fun delete() {
        if (isActive()) this.suspend()
        ServiceLocator.getInstance().getMyLibraryCatalog().removeItem(this, false)
        MyLibraryItemDbAdapter.delete(this)
        val item = this
        ThreadPoolHelper.COMMON.execute(object : ThreadPoolHelper.CancellableRunnable() {
            override fun run() {
                PagesTableHelper.deletePagesFor(item)
                ExpungeTable.deleteByLibraryItemId(item)
                MyLibraryStatsDbAdapter.deleteStats(item.getIssueCode())
                item.deleteRootDir()
                FileUtils.deleteDirectory(item.getIssueCacheDir())
                ServiceLocator.getInstance().getReadingHistory().remove(item)
                val repository = ServiceLocator.getInstance().issueArticlesRepository.get()
                val dao = repository.dao
                val db = dao.dbHelper.getDatabase()
                if (db != null)
                    try {
                        db.delete("issue_articles",
                            "cid=? ",
                            arrayOf(item.getCid().toString())
                        )
                    } catch (e: Exception) {
                        timber.log.Timber.Forest.e(e)
                    }
            }
        })
    }

    open fun setLoading(loading: Boolean) {
        stateMachine.setLoading(loading)
    }

    /**
     * Writes each non-empty bag of advertisementBags to its own file under the root folder. The
     * issue id sits in the store's pending set while the files are written, and a call that finds
     * the id already pending returns without writing.
     */
    fun saveAdvertisementBags() {
        val store = AdvertisementBagStore.instance
        val issueId = getIssueCode()
        val pending = store.pendingIssueIds
        if (!pending.contains(issueId)) {
            pending.add(getIssueCode())
            val bags = advertisementBags
            if (bags != null) {
                val bag = bags.bag
                if (!TextUtils.isEmpty(bag)) {
                    AdvertisementBagStore.writeBag(File(getRootDir(true), "advertisement_bag"), bag)
                }
                val adviceBag = bags.adviceBag
                if (!TextUtils.isEmpty(adviceBag)) {
                    AdvertisementBagStore.writeBag(File(getRootDir(true), "advertisement_advice_bag"), adviceBag)
                }
                val unreadBag = bags.unreadBag
                if (!TextUtils.isEmpty(unreadBag)) {
                    AdvertisementBagStore.writeBag(File(getRootDir(true), "advertisement_unread_bag"), unreadBag)
                }
                val newsstandBag = bags.newsstandBag
                if (!TextUtils.isEmpty(newsstandBag)) {
                    AdvertisementBagStore.writeBag(File(getRootDir(true), "advertisement_newstand_bag"), newsstandBag)
                }
                val newsstandAdviceBag = bags.newsstandAdviceBag
                if (!TextUtils.isEmpty(newsstandAdviceBag)) {
                    AdvertisementBagStore.writeBag(
                        File(getRootDir(true), "advertisement_newstand_advice_bag"),
                        newsstandAdviceBag
                    )
                }
                val newsstandUnreadBag = bags.newsstandUnreadBag
                if (!TextUtils.isEmpty(newsstandUnreadBag)) {
                    AdvertisementBagStore.writeBag(
                        File(getRootDir(true), "advertisement_newstand_unread_bag"),
                        newsstandUnreadBag
                    )
                }
                pending.remove(getIssueCode())
                System.out.println(":::::::::: advertisement display is downloaded for " + getTitle())
            }
        }
    }

    /**
     * A named folder under getIssueCacheDir, made when it is missing. getPageFile places page
     * images in it.
     */
    fun getPagesDirectory(name: String): File {
        val dir = File(getIssueCacheDir(), name)
        dir.mkdirs()
        return dir
    }

    /**
     * Builds the hidden file name ".<code>[_hq]_pt_<page>_w0_h<width>.jpg", where createIfNeeded
     * only adds the _hq marker. For issue code C, page 3, width 800 and createIfNeeded true, the
     * name is ".C_hq_pt_3_w0_h800.jpg" inside the suffix folder.
     */
    fun getPageFile(
        suffix: String,
        createIfNeeded: Boolean,
        pageNumber: Int,
        width: Int
    ): File {
        val name = StringBuilder(".")
            .append(getIssueCode())
            .append(if (createIfNeeded) "_hq" else "")
            .append("_pt_")
            .append(pageNumber)
            .append("_w0_h")
            .append(width)
            .append(".jpg")
            .toString()

        return File(getPagesDirectory(suffix), name)
    }

    fun getColorMastheadFile(): File {
        return File(getRootDir(true), "color-masthead")
    }

    /** Where the publication's white masthead is downloaded to (loadDocumentInfo's cover job). */
    fun coverFilePath(): File = getWhiteMastheadFile()

    /** Where the publication's colour masthead is downloaded to (loadDocumentInfo's page job). */
    fun pageFilePath(): File = getColorMastheadFile()

    /** The folder [path] under the item's root folder, made when it is missing. */
    fun getOrCreateSubDir(path: String): File {
        val dir = File(getRootDir(true), path)
        dir.mkdirs()
        return dir
    }

    final override fun toString(): String {
        return getTitle() + " (" + getIssueCode() + ")"
    }

    open fun getCoverUrl(): String? = coverUrl

    /**
     * When cacheDir is set, that folder is the root, made when createIfNeeded is true. Otherwise
     * the StorageUtils data directory goes through resolveDirectory, which picks an existing
     * <code> folder with content or the issues/<code> folder.
     */
    fun getRootDir(createIfNeeded: Boolean): File {
        val dir = cacheDir
        if (dir != null) {
            if (createIfNeeded) dir.mkdirs()
            return dir
        }

        var rootDir = StorageUtils.getDataDirectory(createIfNeeded)
        rootDir = resolveDirectory(rootDir, createIfNeeded)
        return rootDir
    }

    open fun getPageOffset(): Int = pageOffset

    /**
     * Built once from issueCode, pageCount, title and displayTitle, then kept. Later changes to
     * those fields do not reach the cached Issue.
     */
    open fun getIssue(): Issue {
        if (issueKey == null) {
            issueKey = Issue(issueCode, pageCount, title, displayTitle)
        }
        return issueKey!!
    }

    /** The issue of this item as the popups describe it: [getIssue], in the item's language. */
    fun getIssueKey(): Issue = getIssue().also { if (it.language == null) it.language = languageCode }

    open fun getIssueCode(): String? = issueCode

    /** The issue's id (the reader's and the issue cache's key): its issue code. */
    open fun getIssueId(): String? = issueCode

    /** How many open readers hold this (cached) issue; its layout is let go when none does. */
    @JvmField var refCount: Int = 0

    /**
     * The issue's own screen lock (screenshots and recent-apps previews blocked): non-zero locks,
     * 0 does not; null leaves it to the configured list of locked titles.
     */
    @JvmField var screenLockMode: Int? = null

    /** Pages turn right to left: the document info's IsRightToLeft, kept in [isHidden] (the database's is_right_to_left). */
    fun isRightToLeft(): Boolean = isHidden()

    /** The page the reader is on (from 1): the item's current page. */
    val currentPageNumber: Int get() = currentPage

    /** The download's progress in percent: 100 once the issue is complete. */
    fun getDownloadProgress(): Int = getProgress()

    /** The issue's page model, once its layout is read; let go (null) when no reader holds it. */
    @JvmField var layout: IssueLayout? = null

    /** The issue's number of pages: those of its loaded page model, else its message's count (<pages>). */
    fun getPageCount(): Int = layout?.getPages(false)?.size?.takeIf { it > 0 } ?: issueNumber

    /** The reader's name for [updateCurrentPage]. */
    fun setCurrentPage(pageNumber: Int, updateSession: Boolean) = updateCurrentPage(pageNumber, updateSession)

    /** The issue's date and its publication's catalog id, as analytics and media tracking name it. */
    fun getIssueInfo(): IssueTrackingInfo = IssueTrackingInfo(issueKey?.getIssueDate(), issueKey?.getCid())

    /**
     * The reader's load: the issue's article source ([IssueLoadTask]; [refresh] builds it again),
     * whose pages become the page model the reader shows ([layout]; a refresh updates it, which its
     * observers hear).
     */
    fun loadPages(refresh: Boolean): io.reactivex.Single<*> =
        io.reactivex.Single.fromCallable(IssueLoadTask(this, refresh)).map { source ->
            val pages = (source as ArticleSource).getPages(false)
            val current = layout
            // The first load builds the page model. Later loads replace its pages only when
            // refresh is set, so a plain reload keeps the existing model unchanged.
            if (current == null) layout = IssueLayout(pages, enableSmart) else if (refresh) current.update(pages)
            source
        }.subscribeOn(io.reactivex.schedulers.Schedulers.computation())

    /** The issue's download is running. */
    fun isDownloading(): Boolean = isDownloading

    /** The issue's download was paused (its state machine stopped it). */
    fun isDownloadPaused(): Boolean =
        (stateMachine as? LibraryItemStateMachine)?.state == LibraryItemStateMachine.PAUSED

    /** Puts a paused download back in the queue (the item is active again). */
    fun resumeDownload() {
        // Goes through activate, so a subclass override of activate also applies here.
        activate()
    }

    /** The colour behind the issue's pages: the stored RGB made opaque, white when none is set. */
    val backgroundColor: Int
        get() = if (sortOrder > 0) sortOrder - 0x1000000 else android.graphics.Color.WHITE

    /** The item's My Library row id. */
    val libraryId: Long
        get() = rowId
}
