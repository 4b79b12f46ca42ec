package library

import android.sax.EndTextElementListener

/** A folder issue's <enable-smart>: whether the issue offers the smart (text) view. */
class EnableSmartListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.enableSmart = FolderIssueFlags.parse(body)
    }
}
