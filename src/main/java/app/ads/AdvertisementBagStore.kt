package app.ads

import java.io.File
import java.io.IOException
import java.util.Collections

/**
 * Writes the advertisement bags of library items into their issue folders. [pendingIssueIds]
 * holds the issues whose bags are being written, so repeated saves of one issue are skipped.
 */
object AdvertisementBagStore {

    @JvmStatic
    val instance: AdvertisementBagStore
        get() = this

    /** Issue codes whose bags are being written; shared by all threads. */
    @JvmField
    val pendingIssueIds: MutableSet<String?> = Collections.synchronizedSet(HashSet<String?>())

    /**
     * Replaces [file] with [bag] as UTF-8 text. A write failure is logged and leaves no partial
     * file behind.
     */
    @JvmStatic
    fun writeBag(file: File, bag: String?) {
        if (bag == null) return
        try {
            file.parentFile?.mkdirs()
            file.writeText(bag, Charsets.UTF_8)
        } catch (e: IOException) {
            timber.log.Timber.tag("AdvertisementBagStore").e(e, "Writing %s failed", file.name)
            file.delete()
        }
    }
}
