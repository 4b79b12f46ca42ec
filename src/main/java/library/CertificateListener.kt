package library

import app.dradavo.LocalIssue as FolderIssueItem
import android.sax.EndTextElementListener

/** A folder issue's <Certificate>: the certificate its files are encrypted for. */
class CertificateListener(private val item: FolderIssueItem) : EndTextElementListener {
    override fun end(body: String?) {
        item.certificate = body
    }
}
