package app.dradavo

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * An issue the reader opens from a folder of its own (the "issue_folder" extra) instead of from
 * My Library: its files live in [folder], its facts come from the folder's queue/<messageId>.xml
 * (filled in by the parser's listeners), and it is never a row of the library.
 */
class LocalIssue : MyLibraryItem() {
    /** The folder holding the issue's files. */
    @JvmField var folder: File? = null

    /** The id of the message that delivered the issue; names its XML file. */
    @JvmField var messageId: Long = 0L

    /** The issue's load state flags: the item's own status flags. */
    val loadState: AtomicInteger get() = statusFlags

    /** The flags an issue starts from. */
    val defaultLoadState: Int get() = statusMask

    /** The number of pages the XML lists (0 when it lists none). */
    @JvmField var parsedPageCount: Int = 0

    @JvmField var status: Int = 0
    @JvmField var smartflowDisabled: Boolean = false
    @JvmField var certificate: String? = null
    @JvmField var encryptionType: String? = null
    @JvmField var password: String? = null

    // What the folder holds; a folder issue carries every part of an issue.
    @JvmField var hasLayout: Boolean = false
    @JvmField var hasPdf: Boolean = false
    @JvmField var hasImages: Boolean = false
    @JvmField var hasThumbnails: Boolean = false
    @JvmField var hasArticles: Boolean = false
    @JvmField var hasFonts: Boolean = false
    @JvmField var hasCss: Boolean = false
    @JvmField var hasMedia: Boolean = false
    @JvmField var hasIndex: Boolean = false
    @JvmField var hasSections: Boolean = false
    @JvmField var hasPages: Boolean = false
    @JvmField var hasXml: Boolean = false
    @JvmField var hasSmart: Boolean = false
    @JvmField var hasTextView: Boolean = false
    @JvmField var hasPreviews: Boolean = false
    @JvmField var hasAudio: Boolean = false

    /** The issue's files are read from its folder: the folder is the item's root directory. */
    fun initialize() {
        cacheDir = folder
    }

    /** The issue's folder, made first when [create] is true. */
    fun getFolder(create: Boolean): File = getRootDir(create)
}
