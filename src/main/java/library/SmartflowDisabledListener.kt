package library

import app.dradavo.LocalIssue as FolderIssueItem
import android.sax.EndTextElementListener

/** A folder issue's <smartflow-disabled>: whether the smart flow is off for the issue. */
class SmartflowDisabledListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.smartflowDisabled = FolderIssueFlags.parse(body)
    }
}
