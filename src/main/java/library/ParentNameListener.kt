package library

import android.sax.EndTextElementListener

/** A folder issue's <parent-name>: the publication's name. */
class ParentNameListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.parentName = body
    }
}
