package library

import app.dradavo.LocalIssue as FolderIssueItem
import android.sax.EndTextElementListener

/** A folder issue's <issue-id>: the issue id (its code). */
class IssueIdListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.issueCode = body
    }
}
