package library

import android.sax.EndTextElementListener

/** A folder issue's <country>: the publication's country. */
class CountryListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.country = body
    }
}
