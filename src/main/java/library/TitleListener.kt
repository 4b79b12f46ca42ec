package library

import android.sax.EndTextElementListener

/** A folder issue's <title>: the issue's title. */
class TitleListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.title = body
    }
}
