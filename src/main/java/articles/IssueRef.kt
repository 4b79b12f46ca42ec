package articles

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An issue key as the servers write it: the publication's four-character cid, then the issue
 * date as yyyyMMdd (and, after it, the edition's own part).
 */
object IssueRef {
    /** The issue date of [issueKey]; null when the key is too short to hold one or it is no date. */
    @JvmStatic
    fun parseDate(issueKey: String?): Date? {
        if (issueKey == null || issueKey.length < 12) {
            return null
        }
        return try {
            SimpleDateFormat("yyyyMMdd", Locale.US).parse(issueKey.substring(4, 12))
        } catch (e: ParseException) {
            null
        }
    }
}
