package app.issues

import app.analytics3.ReaderEventSink
import com.evsanor.android.core.GetIssuesResponse

/** The purchase the analytics report for an issue's get-issues answer. */
object IssueMapper {
    /** The issue (its cid and title) as a single copy at its price; empty values without an answer. */
    fun map(issue: GetIssuesResponse?): ReaderEventSink.PurchaseItem {
        val price = issue?.getPrice() ?: 0.0
        return ReaderEventSink.PurchaseItem(
            issue?.getCid().orEmpty(), issue?.issueTitle.orEmpty(), ReaderEventSink.PurchaseCategory.SingleCopy,
            price, "", price, false
        )
    }
}
