package app.downloads

import app.mylibrary.MyLibraryController
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * What an issue screen knows of its issue's download: the library's controller that orders and
 * watches downloads while the screen is shown ([handler], null while none is attached), and the
 * issues known to be in the cloud, each keyed by its issue code followed by its date in
 * [dateFormat].
 */
class DownloadTracker {
    var handler: MyLibraryController? = null

    val cloudIssues: MutableSet<String> = HashSet()

    /** The date part of a [cloudIssues] key: yyyyMMdd, in Locale.US so the digits do not follow the device. */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
}
