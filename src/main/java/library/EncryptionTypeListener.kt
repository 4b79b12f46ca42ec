package library

import app.dradavo.LocalIssue as FolderIssueItem
import android.sax.EndTextElementListener

/** A folder issue's <EncryptionType>: how its files are encrypted. */
class EncryptionTypeListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.encryptionType = body
    }
}
