package issuesapi

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The issue transactions of the service's XML API (get-issues): how they write an issue's date.
 */
object IssuesApi {

    /**
     * The `<issueDate>` of a get-issues request, for example "2024-03-05". A new format per call, as
     * SimpleDateFormat is not thread-safe; Locale.US keeps the digits ASCII whatever the device
     * locale.
     */
    @JvmStatic
    fun dateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
}
