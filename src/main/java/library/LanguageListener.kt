package library

import android.sax.EndTextElementListener

/** A folder issue's <language>: the issue's language code. */
class LanguageListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.languageCode = body
    }
}
