package dates

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date formats of issues. [KEY_FORMAT] is the date part of an issue's key (a title's cid followed
 * by the date, as yyyyMMdd, the form of issue codes). Not thread-safe: use on the main thread.
 */
object IssueDateFormat {
    @JvmField
    val KEY_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.US)
}
