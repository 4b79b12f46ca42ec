/*
 * Library item for a document. One constructor turns a Document into a tree of DTOs and stores it
 * as JSON in statusMessage, and the other parses that JSON back into a Document. Values such as
 * cid, issue code, the created-at key and the layout numbers are derived from the document. State
 * bits in statusFlags are changed by setLoading, setActive, clearActive and suspend, written
 * through updateState and paired with start or stop requests to the download service.
 */
package library.item

import android.text.TextUtils
import bus.EventBus
import com.google.gson.GsonBuilder
import com.evsanor.android.core.catalog.Publication
import app.db2.MyLibraryItemDbAdapter
import app.db2.MyLibraryStatsDbAdapter
import documents.ArticleDto
import documents.BlockDto
import documents.DocumentDto
import documents.DocumentModel.Document
import documents.RectDto
import documents.SectionDto
import documents.ThumbnailDto
import app.downloading.QueuedItemHolder
import app.db.ExpungeTable
import files.FileUtils
import app.reading.Issue
import app.dradavo.MyLibraryItem
import app.pagecache.PagesTableHelper
import app.di.ServiceLocator
import session.UserSession
import app.ui2.NetworkUtils
import app.ui2.ThreadPoolHelper

class MyLibraryDocumentItem : MyLibraryItem {
    /**
     * Both constructors set this. If the string constructor fails to parse, it stays unset and any
     * member that reads it throws UninitializedPropertyAccessException.
     */
    lateinit var document: Document

    /**
     * Created on the first getIssue call and returned by every later one.
     */
    val lazyPager = lazy { DocumentIssue(this) }

    /** The document as the reading map keys it: its URI, document:{id}. */
    fun getDocumentInfo(): DocumentInfo = DocumentInfo(android.net.Uri.parse("document:" + document.id))

    class DocumentInfo(val uri: android.net.Uri)

    /** The article count getIssueNumber found; 0 until it is worked out. */
    var cachedIssueNumber: Int = 0

    /**
     * Copies sections, articles, blocks and rects into matching DTOs; a null thumbnail, section
     * list, article list or block list stays null in the DTO.
     */
    constructor(document: Document) : super() {
        catalogType = Publication.ContentType.Document
        this.document = document
        val gson = GsonBuilder().create()
        val thumbnailInfo = document.thumbnailInfo
        val thumbnailDto = if (thumbnailInfo != null) {
            val url = thumbnailInfo.url
            val width = thumbnailInfo.width
            val height = thumbnailInfo.height
            val thumbnail = ThumbnailDto(width, height, url)
            thumbnail
        } else {
            null
        }
        val sections = document.sections
        val sectionDtos: ArrayList<SectionDto>? = if (sections != null) {
            // Null sections are dropped here, as null articles are below, while blocks and rects
            // are copied without a null filter.
            val section = sections.filterNotNull()
            val arrayList = ArrayList<SectionDto>(section.size)
            for (sectionItem in section) {
                val articles = sectionItem.articles
                val articleDtos: ArrayList<ArticleDto>? = if (articles != null) {
                    val article = articles.filterNotNull()
                    val articleList = ArrayList<ArticleDto>(article.size)
                    for (pageItem in article) {
                        val blocks = pageItem.blocks
                        val blockDtos: ArrayList<BlockDto>? = if (blocks != null) {
                            val blockList = ArrayList<BlockDto>(blocks.size)
                            for (item in blocks) {
                                val rects = item.rects
                                val rectList = ArrayList<RectDto>(rects.size)
                                for (rectItem in rects) {
                                    val rect = RectDto(rectItem.left, rectItem.top, rectItem.right, rectItem.bottom)
                                    rectList.add(rect)
                                }
                                val blockDto = BlockDto(item.id, item.type, rectList)
                                blockList.add(blockDto)
                            }
                            blockList
                        } else {
                            null
                        }
                        val articleDto = ArticleDto(pageItem.id, pageItem.page, pageItem.pages, pageItem.title, blockDtos)
                        articleList.add(articleDto)
                    }
                    articleList
                } else {
                    null
                }
                val sectionDto = SectionDto(sectionItem.id, sectionItem.name, sectionItem.index, articleDtos)
                arrayList.add(sectionDto)
            }
            arrayList
        } else {
            null
        }
        val documentDto = DocumentDto(document.id, document.title, document.description, document.direction, document.version,
            thumbnailDto, sectionDtos)
        // This JSON is the form that the string constructor parses back.
        statusMessage = gson.toJson(documentDto)
        statusMask = 132
        viewMode = 0
    }

    // Restores the item from its serialized DocumentDto JSON
    constructor(input: String?) : super() {
        catalogType = Publication.ContentType.Document
        statusMessage = input
        statusMask = 132
        try {
            val object1 = if (input == null) {
                null
            } else {
                GsonBuilder().create().fromJson(input, DocumentDto::class.java)
            }
            // A null input, or JSON that decodes to null, is turned into an exception so it is
            // logged like a parse error, and document then stays unset.
            if (object1 == null) {
                throw Exception("Null value")
            }
            document = object1.toDocument()
        } catch (e: Exception) {
            val logger = timber.log.Timber.Forest
            logger.tag("MyLibraryDocumentItem")
            logger.e(e)
        }
        viewMode = 0
    }

    override fun getCoverUrl(): String {
        return ""
    }

    // Numeric key built from the document id followed by its version
    override fun getCreatedAt(): Long {
        // An Int id is used as it is, and any other id by its hashCode; a null version counts as
        // 0. For example, id 42 with version 3 gives "423", so 423, and id 42 with a null version
        // gives 420.
        var id = document.id
        var idNumber = if (id is Int) {
            id
        } else {
            id.hashCode()
        }
        var version = document.version
        val versionOrZero = version ?: 0
        return "$idNumber$versionOrZero".toLong()
    }

    // Cached article count of the first section whose article list is not empty
    override fun getIssueNumber(): Int {
        // 0 marks "not computed", so a real count of 0 is recomputed on every call. A null section
        // or null article list also passes the predicate and yields 0. If no section matches,
        // the result is 0.
        if (cachedIssueNumber == 0) {
            cachedIssueNumber = document.sections?.firstOrNull { it?.articles?.size != 0 }?.articles?.size
                ?: 0
        }
        return cachedIssueNumber
    }

    override fun getIssueCode(): String? {
        // This is also the key that delete uses to remove the item's stats.
        return "doc_id_${document.id}"
    }

    override fun getIssue(): Issue {
        return lazyPager.value
    }

    override fun getIssueVersion(): Int {
        return 0
    }

    override fun getLayoutMode(): Int {
        // Layout mode is the thumbnail width and page offset is the thumbnail height, each 0 when
        // there is no thumbnail.
        val pager = document.thumbnailInfo
        val issueKey = pager?.width
        return issueKey ?: 0
    }

    override fun getPageOffset(): Int {
        val pager = document.thumbnailInfo
        val issueKey = pager?.height
        return issueKey ?: 0
    }

    override fun getTitle(): String? {
        return document.title
    }

    override fun getCid(): String {
        return document.id.toString()
    }

    override fun fetchPage(pageNumber: Int): String? {
        // pageNumber is unused. With a non-empty session name the result is the name followed by
        // the thumbnail URL, so "abc" and "/t.png" give "abc/t.png"; with no thumbnail, format
        // writes "null" for the URL.
        val userSession = UserSession.getInstance().getValue() as UserSession?
        val name = userSession?.name
        return if (!TextUtils.isEmpty(name)) {
            String.format("%s%s", name, document.thumbnailInfo?.url)
        } else {
            null
        }
    }

    override fun getDisplayName(): String? {
        return ""
    }

    public override fun getServiceName(): String? {
        return ""
    }

    override fun isHidden(): Boolean {
        // Only an exact, case-sensitive "RTL" hides the item.
        return document.direction == "RTL"
    }

    override fun setProgressListener(listener: MyLibraryItem.ProgressListener?) {
        progressListener = listener
    }

    override fun setLoading(deactivateIfComplete: Boolean) {
        // Runs only when the item is neither queued nor active, and is incomplete unless
        // deactivateIfComplete is true.
        if (!isQueued() && !isActive() && (!isComplete() || deactivateIfComplete)) {
            // If the item is not a new issue, is off Wi-Fi and the Wi-Fi-only setting is on, it is
            // marked active instead of gaining bit 2; a start request follows in both branches.
            if (!isNewIssue && !NetworkUtils.isOnWifi() && ServiceLocator.getInstance()
                    .getUserSettings().isWifiOnly()
            ) {
                setActive(true)
            } else {
                // Bit 2 is set in memory only, because this branch does not write the flags
                // through updateState.
                statusFlags.set(statusFlags.get() or 2)
            }
            ServiceLocator.getInstance().downloadService.requestStart(rowId)
        }
    }

    override fun activate() {
        setActive(true)
    }

    override fun setActive(enabled: Boolean) {
        if (enabled) {
            statusFlags.set(statusFlags.get() or 0x1100)
        } else {
            // The infix calls evaluate left to right as (flags or 256) and not 4096, so 0x1102
            // becomes 0x0102.
            statusFlags.set(statusFlags.get() or 256 and 4096.inv())
        }
        if (enabled) {
            // Only enabling posts the item, wrapped in QueuedItemHolder, on the event bus.
            EventBus.instance.post(QueuedItemHolder(this))
        }
        val id = rowId
        MyLibraryItemDbAdapter.updateState(statusFlags.get(), id)
        // suspend is called in both cases, and it returns at once unless isActive() reports true.
        suspend()
    }

    override fun clearProgressListener() {
        progressListener = null
    }

    override fun deactivate() {
        clearActive()
    }

    override fun clearActive() {
        // Clears 0x100 and 0x1000 together, so 0x1102 becomes 0x0002, before the state is
        // persisted.
        statusFlags.set(statusFlags.get() and 0x1100.inv())
        val id = rowId
        MyLibraryItemDbAdapter.updateState(statusFlags.get(), id)
        // Because deactivateIfComplete is true, setLoading may request a start even for a complete
        // item.
        setLoading(true)
    }

    override fun delete() {
        // An active item is suspended first, so requestStop is sent before the item leaves the
        // catalog and the database.
        if (isActive()) {
            suspend()
        }
        ServiceLocator.getInstance().getMyLibraryCatalog().removeItem(this, false)
        MyLibraryItemDbAdapter.delete(this)
        // The rest runs on the common pool after delete has returned, and the item is posted on
        // the event bus only once its pages, expunge rows, stats and files are gone.
        ThreadPoolHelper.COMMON.execute(object : ThreadPoolHelper.CancellableRunnable() {
            override fun run() {
                PagesTableHelper.deletePagesFor(this@MyLibraryDocumentItem)
                ExpungeTable.deleteByLibraryItemId(this@MyLibraryDocumentItem)
                MyLibraryStatsDbAdapter.deleteStats(this@MyLibraryDocumentItem.getIssueCode())
                this@MyLibraryDocumentItem.deleteRootDir()
                FileUtils.deleteRecursive(this@MyLibraryDocumentItem.cacheDir)
                ServiceLocator.getInstance().getEventBus().post(this@MyLibraryDocumentItem)
            }
        })
    }

    override fun suspend() {
        if (!isActive()) {
            return
        }
        progressListener = null
        ServiceLocator.getInstance().downloadService.requestStop(rowId)
        // Clears only bit 2, the one that setLoading sets, so 0x0102 becomes 0x0100.
        statusFlags.set(statusFlags.get() and 2.inv())
        val id = rowId
        MyLibraryItemDbAdapter.updateState(statusFlags.get(), id)
    }

    override fun setPageOrientation(finishInBackground: Boolean): io.reactivex.Single<*> {
        // The returned Single is cold, so DocumentLoadCallable runs only when it is subscribed.
        val loader = DocumentLoadCallable(this)
        // DocumentLoadCallable is subscribed on Schedulers.computation() whatever finishInBackground is.
        return io.reactivex.internal.operators.single.SingleFromCallable(loader).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
    }
}
