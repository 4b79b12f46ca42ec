/*
 * Coordinates the download of one library item. An activation response is parsed with android.sax
 * listeners into item settings, page ranges and part URLs, and inner Downloader parts then fetch
 * each part into its cache file. start runs fetchActivation on the IO scheduler and passes its
 * Boolean result to a result consumer. Each part owns one item status bit, and a set bit counts
 * that part as finished in getProgressPercent. Jobs sit in AtomicReference slots filled by
 * compare-and-set, so each slot holds at most one job; cancelAll and cancelDownloader empty the
 * slots before cancelling.
 */
package app.dradavo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.sax.RootElement
import app.articles.ArticleSource
import app.callbacks.DefaultCallbacks
import io.reactivex.internal.operators.single.SingleFromCallable as ApiCall
import io.reactivex.internal.operators.single.SingleCreate as DeferredCall
import app.catalog.CatalogRequests
import app.catalog.IssueDatesRequest
import app.catalog2.LibraryHolder
import app.db.ExpungeTable
import app.db2.MyLibraryItemDbAdapter
import app.di.ServiceLocator
import app.downloadevents.DownloadEvent2
import app.downloading.DownloadJob
import bus.EventBus
import logging.Logger
import io.reactivex.internal.observers.ConsumerSingleObserver as CallbackObserver2
import app.pages.PageStartListener
import app.pages.PagesCollector
import app.pages.PagesEndListener
import pdf.PdfDocumentController as ArticleExtraListener
import app.pdf.PageRange
import app.providers.AppConfiguration
import app.publication.TaskConsumer
import app.schedulers.IoScheduler
import services.DefaultServices
import app.ui.listeners.ResultConsumer
import app.ui2.MutableRef
import app.ui2.NetworkUtils
import app.ui2.ThreadPoolHelper
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.layout.expunges.ExpungesParser
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

open class MyLibraryItemDownloader(@JvmField var item: MyLibraryItem, val downloadQueue: ThreadPoolHelper) {

    /**
     * Single-job slot for the widget cover; requestWidgetCover's compare-and-set keeps a second
     * call from queuing another job.
     */
    val thumbnailTask = AtomicReference<DownloadJob?>()

    /**
     * loadDocumentInfo skips the masthead request while this holds a job.
     */
    val cidTask = AtomicReference<DownloadJob?>()

    /**
     * Holds the runnable started by LayoutDownloader.onStart; cancelAll takes and cancels it.
     */
    val layoutTask = AtomicReference<ThreadPoolHelper.CancellableRunnable?>()

    val downloadCache: AppConfiguration
    val library: LibraryHolder
    /**
     * Parts that progress and cancellation iterate over. It is guarded by its own monitor, so
     * readers go through snapshotDownloaders.
     */
    val downloaders = ArrayList<Downloader>(5)
    val pagesDownloader: PagesDownloader
    val bundleDownloader: BundleDownloader
    val thumbnailDownloader: ThumbnailDownloader
    val indexDownloader: IndexDownloader
    val layoutDownloader: LayoutDownloader
    val previewDownloader: PreviewDownloader

    /**
     * Copies under the lock, so callers can iterate while cancelDownloader removes entries.
     */
    fun snapshotDownloaders(): ArrayList<Downloader> {
        synchronized(downloaders) {
            return ArrayList(downloaders)
        }
    }

    /**
     * Returns the percentage of bytes received over all listed parts. With exact sizes for every
     * part, finished parts count their cache file length and the others bytesReceived of
     * bytesTotal. Otherwise each part weighs its estimatedBytes, scaled by progress when
     * bytesTotal is known. Example: a finished layout part (estimate 60) and a pages part with
     * estimate 34 and bytesTotal 0 give 60 of 94, so 63.
     */
    fun getProgressPercent(): Int {
        val list = snapshotDownloaders()
        // Exact byte counts are only used when every downloader is finished or knows its total size
        var allKnown = true
        var i = 0
        val size = list.size
        while (i < size) {
            val g = list[i]
            allKnown = allKnown and ((item.statusFlags.get() and g.flags) != 0 || g.bytesTotal != 0L)
            i++
        }
        var received = 0L
        var total = 0L
        for (g in list) {
            received += if (allKnown) {
                if ((item.statusFlags.get() and g.flags) != 0) {
                    g.getCacheFile().length()
                } else {
                    g.bytesReceived
                }
            } else if ((item.statusFlags.get() and g.flags) != 0) {
                g.estimatedBytes
            } else {
                // An unknown total earns no credit, and the check also keeps the division away
                // from zero.
                if (g.bytesTotal != 0L) g.estimatedBytes * g.bytesReceived / g.bytesTotal else 0
            }
            total += if (allKnown) {
                if ((item.statusFlags.get() and g.flags) != 0) {
                    g.getCacheFile().length()
                } else {
                    g.bytesTotal
                }
            } else {
                g.estimatedBytes
            }
        }
        // Received is capped at total so the result stays within 0..100. An empty list or all-zero
        // sizes give 0.
        return if (total == 0L)
            0
        else
            (((if (received > total) total else received) * 100L) * 1f / total).toInt()
    }

    /**
     * One downloadable part. flags is its status bit, priority goes to its DownloadJob, and
     * initialBytes seeds the weight getProgressPercent uses before real sizes are known.
     */
    abstract inner class Downloader(val flags: Int, val isOptional: Boolean, val priority: Int, initialBytes: Int) {

        /**
         * Entries handed to the job as its URLs; once non-empty, schedule and enqueue run the job
         * at once.
         */
        val articles = ArrayList<Any>(6)
        val task = AtomicReference<DownloadJob?>()
        var isFinished = false
        var isCancelled = false
        var isPending = false
        /**
         * Volatile, so values written on other threads are visible to getProgressPercent.
         */
        @Volatile var bytesReceived = 0L
        @Volatile var bytesTotal = 0L
        @Volatile var estimatedBytes = initialBytes.toLong()

        /** The downloader this part belongs to (for the job listeners). */
        val downloader: MyLibraryItemDownloader
            get() = this@MyLibraryItemDownloader

        open fun onStart() {}

        abstract fun getCacheFile(): File

        /**
         * Runs the installed job and does nothing if none is installed. With no URLs yet, it first
         * runs CallbackWrapper on the IO scheduler and delivers the result on the main scheduler
         * to DownloaderResultConsumer(1, …).
         */
        fun enqueue() {
            val job = task.get() ?: return
            if (!articles.isEmpty()) {
                job.urls = articles
                if (job.urls == null) {
                    job.urls = ArrayList()
                }
                downloadQueue.execute(job)
                return
            }
            val single = DeferredCall(CallbackWrapper(this@MyLibraryItemDownloader))
                .subscribeOn(IoScheduler.io)
                .observeOn(IoScheduler.main)
            single.subscribe(CallbackObserver2(DownloaderResultConsumer(1, this@MyLibraryItemDownloader), DefaultCallbacks.errorHandler))
        }

        /**
         * Creates this part's job once, wires its progress and completion listeners and installs
         * it by compare-and-set. If another thread installed a job first, this call returns
         * without running anything.
         */
        fun schedule() {
            if (task.get() != null) {
                return
            }
            val localArticles = articles
            val localJob = DownloadJob(
                priority,
                localArticles,
                getCacheFile(),
                item
            )
            localJob.progressListener.set(ProgressListener(this))
            localJob.completionListener.set(DownloadCompletionListener(this))
            while (true) {
                if (task.compareAndSet(null, localJob)) {
                    break
                }
                if (task.get() != null) {
                    return
                }
            }
            // Uses the list captured before installation; with no URLs, enqueue takes the deferred
            // path.
            if (!localArticles.isEmpty()) {
                downloadQueue.execute(localJob)
            } else {
                enqueue()
            }
        }
    }

    /**
     * Optional part for the small pages file: bit 2048, priority 5, weight 2.
     */
    inner class BundleDownloader : Downloader(2048, true, 5, 2) {
        override fun getCacheFile(): File {
            return item.getSmallPagesFile()
        }
    }

    /**
     * Part for the index file in the item root: bit 512, weight 3. clearDownloads deletes the same
     * file.
     */
    inner class IndexDownloader : Downloader(512, true, 5, 3) {
        override fun getCacheFile(): File {
            return File(item.getRootDir(true), "index")
        }
    }

    /**
     * The only part built as non-optional. It writes the PDF file with bit 128, priority 1 and
     * weight 60.
     */
    inner class LayoutDownloader : Downloader(128, false, 1, 60) {

        override fun getCacheFile(): File {
            return item.getPdfFile()
        }

        /**
         * Drops stored PDF ranges, then starts one PagePreviewRunnable on the common pool unless
         * the item is opened or a runnable is already held. The loop retries the compare-and-set
         * only while the slot is still empty.
         */
        override fun onStart() {
            item.deletePdfRanges()
            if (item.isOpened()) {
                return
            }
            if (layoutTask.get() != null) {
                return
            }
            val task: ThreadPoolHelper.CancellableRunnable = PagePreviewRunnable(this@MyLibraryItemDownloader)
            do {
                if (layoutTask.compareAndSet(null, task)) {
                    ThreadPoolHelper.COMMON.execute(task)
                    return
                }
            } while (layoutTask.get() == null)
        }
    }

    /**
     * Part for the pages file: bit 16, weight 34.
     */
    inner class PagesDownloader : Downloader(16, true, 5, 34) {
        override fun getCacheFile(): File {
            return item.getPagesFile()
        }
    }

    val pageTask = AtomicReference<DownloadJob?>()

    /**
     * Writes the layout file with priority 10 and the smallest weight of the six parts, 1.
     */
    inner class PreviewDownloader : Downloader(8, true, 10, 1) {
        override fun getCacheFile(): File {
            return item.getLayoutFile()
        }

        // Bit 1024 is added to the current state and persisted before ReleaseRunnable is queued on
        // the common pool.
        override fun onStart() {
            item.statusFlags.set(getState() or 1024)
            item.updateStatusFlags()
            ThreadPoolHelper.COMMON.execute(ReleaseRunnable(this@MyLibraryItemDownloader))
        }
    }

    /**
     * Part for the zooms file: bit 32, priority 1, weight 60.
     */
    inner class ThumbnailDownloader : Downloader(32, true, 1, 60) {
        override fun getCacheFile(): File {
            return item.getZoomsFile()
        }
    }

    /**
     * Synchronized, so activation responses are parsed one at a time. A request is made only when
     * online, with pending URLs and no layout URLs gathered yet. Otherwise the method just reports
     * whether layout URLs already exist.
     */
    @Synchronized
    fun fetchActivation(): Boolean {
        var hasLayout = true
        if (NetworkUtils.isInternetConnected() && !item.pendingTasks.isEmpty() && layoutDownloader.articles.isEmpty()) {
            // One pending URL is picked at random; its entry must be a String or the cast throws.
            val url = item.pendingTasks[Random().nextInt(item.pendingTasks.size)] as String
            // Registers a listener for each element of the ActivationResponse tree in the
            // tempuri.org namespace. Values needed after the parse go into MutableRef holders that
            // are read below.
            val root = RootElement("http://tempuri.org/", "ActivationResponse")
            root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(CertificateListener(this))
            root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(IssueListener(this))
            root.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(EncryptionTypeListener(this))
            val refExpDate = MutableRef<Any?>()
            root.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(ExpirationDateListener(this, refExpDate))
            root.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(ExpirationTimeListener(this, refExpDate))
            val refZoom = MutableRef<Any?>()
            root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "ScreenshotProtectionLevel")
                .setEndTextElementListener(ScreenshotProtectionListener(refZoom))
            root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "EnableTTS")
                .setEndTextElementListener(EnableTtsListener(this))
            val refZoomMax = MutableRef<Any?>()
            root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "MaxNumberOfScreenshot")
                .setEndTextElementListener(MaxScreenshotsListener(refZoomMax))
            root.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(LayoutVersionListener(this))
            val refExpungeVer = MutableRef<Any?>()
            root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(ExpungeVersionListener(refExpungeVer))
            root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(ExpungeIdListener(refExpungeVer))
            root.getChild("http://tempuri.org/", "DocumentInfo")
                .getChild("http://tempuri.org/", "IsRightToLeft")
                .setEndTextElementListener(RightToLeftListener(this))
            root.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(DownloadUrlListener(this))
            root.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(WordIndexUrlListener(this))
            root.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(SmartLayoutUrlListener(this))
            // SmartLayoutUrls2 is handled only when the feature flag is on. Each Url then runs a
            // blocking article fetch inside the parse.
            if (downloadCache.features.smartLayoutUrls2Enabled) {
                root.getChild("http://tempuri.org/", "SmartLayoutUrls2").getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(ArticleLayoutListener(0, this))
            }
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url").setEndTextElementListener(ThumbnailWidthUrlListener(this))
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url").setEndTextElementListener(ThumbnailHeightUrlListener(this))
            root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url").setEndTextElementListener(ZoomUrlListener(this))
            root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(StatusCodeListener(this))
            // PageRange elements feed this list through listeners that share refPageRange. The
            // list becomes item.subscribers only after a successful parse.
            val list = ArrayList<PageRange>()
            val refPageRange = MutableRef<Any?>()
            val pageRange = root.getChild("http://tempuri.org/", "PartialDownloadUrls")
                .getChild("http://tempuri.org/", "PageRange")
            pageRange.setStartElementListener(PageRangeStartListener(refPageRange, list))
            pageRange.getChild("http://tempuri.org/", "Url").setEndTextElementListener(PageRangeUrlListener(refPageRange))
            var collector: PagesCollector? = null
            // Pages are only parsed until flag 64 marks them as stored
            if ((item.statusFlags.get() and 64) == 0) {
                val pages = root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Pages")
                val articleSource = ArticleSource(item)
                collector = PagesCollector()
                pages.setEndElementListener(PagesEndListener(collector))
                pages.getChild("http://tempuri.org/", "Page").setStartElementListener(PageStartListener(collector, articleSource))
            }
            // Expunge rows for the item are removed before the expunges parser is registered on
            // the DocumentInfo tree.
            ExpungeTable.deleteByLibraryItemId(item)
            val expunges = root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges")
            ExpungesParser(item, expunges)
            try {
                // Streams the response from url through the registered content handler. Assertion
                // errors and exceptions are logged and return false, which skips all the updates
                // below.
                IssueDatesRequest.parse(url, root.getContentHandler())
            } catch (ae: AssertionError) {
                Logger.logError(ae)
                return false
            } catch (e: Exception) {
                Logger.logError(e)
                return false
            }
            synchronized(item) {
                item.subscribers = list
            }
            // MaxNumberOfScreenshot takes precedence: a max of 0 gives pendingVersion 1 and any
            // other max gives 0. Only without it is the protection level copied, and with neither
            // value pendingVersion stays as it was.
            if (refZoomMax.value != null) {
                val max = refZoomMax.value as Int
                item.pendingVersion = if (max == 0) 1 else 0
            } else if (refZoom.value != null) {
                item.pendingVersion = refZoom.value as Int
            }
            item.expungeVersion = refExpungeVer.value as String?
            item.downloadedDate = Date()
            MyLibraryItemDbAdapter.updateDownloadDate(item)
            // A collector exists only when bit 64 was clear before parsing, and only a non-empty
            // page list sets that bit.
            if (collector != null) {
                val pages = collector.pages
                if (pages != null && pages.size > 0) {
                    item.statusFlags.set(item.statusFlags.get() or 64)
                    item.updateStatusFlags()
                }
            }
            // A throw from posting is logged and reported to analytics and does not fail the
            // activation.
            try {
                EventBus.instance.post(DownloadEvent2(item, -1, null))
            } catch (e: Throwable) {
                Logger.logError(e)
                ServiceLocator.getInstance().analyticsHelper.onError(e)
            }
            MyLibraryItemDbAdapter.update2(item)
            return true
        }
        // Reached without a request: true only if layout URLs were already collected.
        if (layoutDownloader.articles.isEmpty()) {
            hasLayout = false
        }
        return hasLayout
    }

    fun getState(): Int {
        return item.statusFlags.get()
    }

    /**
     * Resets part state, deletes the layout and index files, then posts the item on the event bus.
     */
    fun clearDownloads() {
        // Clears status flags 0x1, 0x8 and 0x200
        item.statusFlags.set(item.statusFlags.get() and 0x209.inv())
        val layoutFile = item.getLayoutFile()
        if (layoutFile.exists()) {
            layoutFile.delete()
        }
        val indexFile = File(item.getRootDir(true), "index")
        if (indexFile.exists()) {
            indexFile.delete()
        }
        ServiceLocator.getInstance().eventBus.post(item)
    }

    /**
     * DownloaderResultConsumer(0, this) receives fetchActivation's Boolean, and LogErrorConsumer
     * receives any error.
     */
    open fun start() {
        val log = Logger.tree
        log.tag("MyLibraryItemDownloader")
        log.debug("start $item")
        ApiCall(Callable { this.fetchActivation() }).subscribeOn(IoScheduler.io).subscribe(
            CallbackObserver2(
                DownloaderResultConsumer(0, this),
                LogErrorConsumer()
            )
        )
    }

    /**
     * Requests mastheads for the item's cid unless cidTask holds a job. Results arrive on the main
     * scheduler at TaskConsumer(2, this), errors at DownloaderErrorConsumer(0, this).
     */
    fun loadDocumentInfo() {
        if (cidTask.get() != null) {
            return
        }
        CatalogRequests.fetchMastheads(
            DefaultServices.getInstance(),
            item.getCid()
        )
            .observeOn(IoScheduler.main)
            .subscribe(CallbackObserver2(TaskConsumer(2, this), DownloaderErrorConsumer(0, this)))
    }

    /**
     * Queues one priority-10 job that downloads the page URL sized for the widget width into the
     * thumbnail file. It does nothing when a cover job is already held or no URL comes back.
     */
    fun requestWidgetCover() {
        if (thumbnailTask.get() != null) {
            return
        }
        val r = ServiceLocator.getInstance().appContext.resources
        val url = item.fetchPage(r.getDimensionPixelSize(R.dimen.widget_mylibrary_width))
        if (url.isNullOrEmpty()) {
            return
        }
        val list = ArrayList<String>()
        list.add(url)
        val job = DownloadJob(10, list, item.getThumbnailFile(), item)
        job.completionListener.set(FileCompletionListenerC(this))
        do {
            if (thumbnailTask.compareAndSet(null, job)) {
                downloadQueue.execute(job)
                return
            }
        } while (thumbnailTask.get() == null)
    }

    /**
     * getAndSet(null) lets exactly one caller cancel each job, and removing the job from the
     * executor keeps a queued job from starting.
     */
    fun cancelAll() {
        val thumbJob = thumbnailTask.getAndSet(null)
        if (thumbJob != null) {
            thumbJob.cancel()
            downloadQueue.executor.remove(thumbJob)
        }
        for (g in snapshotDownloaders()) {
            val job = g.task.getAndSet(null)
            if (job != null) {
                job.cancel()
                downloadQueue.executor.remove(job)
            }
        }
        val layout = layoutTask.getAndSet(null)
        layout?.cancel()
    }

    /**
     * Cancels one part the same way and drops it from downloaders, so progress no longer counts
     * it; null is ignored.
     */
    fun cancelDownloader(g: Downloader?) {
        if (g == null) {
            return
        }
        val job = g.task.getAndSet(null)
        if (job != null) {
            job.cancel()
            downloadQueue.executor.remove(job)
        }
        synchronized(downloaders) {
            downloaders.remove(g)
        }
    }

    companion object {

        /**
         * Renders page 1 of document 1 at scale target into a PNG under pdfcache/1, named by the
         * scale in percent. For example, target 0.5 gives page-50, and an 800 by 1200 page becomes
         * 400 by 600. An existing non-empty file is kept, and errors are logged rather than
         * thrown.
         */
        @JvmStatic
        fun renderThumbnail(downloader: MyLibraryItemDownloader, target: Float, c: ArticleExtraListener) {
            val doc = c.getDocument(1) ?: return
            val thumbDir = downloader.item.getOrCreateSubDir("/pdfcache/1")
            val thumbFile = File(thumbDir, String.format(Locale.US, "page-%.0f", target * 100f))
            if (thumbFile.exists() && thumbFile.length() > 0) {
                return
            }
            val w = (doc.getWidth(1) * target).toInt()
            val h = (doc.getHeight(1) * target).toInt()
            try {
                val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                Canvas(bmp).drawColor(Color.WHITE)
                // A positive RGB value becomes an opaque background colour
                if (doc.renderPageToBitmapWithBackground(
                        bmp, 1, target, target,
                        if (downloader.item.sortOrder > 0) downloader.item.sortOrder - 0x1000000 else Color.WHITE
                    )
                ) {
                    try {
                        thumbFile.parentFile.mkdirs()
                        val fos = FileOutputStream(thumbFile)
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.close()
                        bmp.recycle()
                    } catch (e: Throwable) {
                        Logger.logError(e)
                    }
                }
            } catch (e: Throwable) {
                Logger.logError(e)
            }
        }
    }

    /**
     * Configuration and library come from the service locator first. The six parts are then
     * created as inner objects bound to this instance.
     */
    init {
        this.downloadCache = ServiceLocator.getInstance().appConfig
        this.library = ServiceLocator.getInstance().libraryHolderProvider.get()
        pagesDownloader = PagesDownloader()
        bundleDownloader = BundleDownloader()
        thumbnailDownloader = ThumbnailDownloader()
        indexDownloader = IndexDownloader()
        layoutDownloader = LayoutDownloader()
        previewDownloader = PreviewDownloader()
    }
}
