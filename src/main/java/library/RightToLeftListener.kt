package library

import android.sax.EndTextElementListener

/** A folder issue's <DocumentInfo/IsRightToLeft>: whether pages turn right to left. */
class RightToLeftListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.rightToLeft = FolderIssueFlags.parse(body)
    }
}
