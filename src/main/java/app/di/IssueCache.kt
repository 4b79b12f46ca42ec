package app.di

import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem

/**
 * The issues the page readers open, looked up in My Library by issue id: a reader takes the
 * library's own item (and counts itself on it) so that two readers of one issue share it.
 */
class IssueCache(private val catalog: MyLibraryCatalog) {

    /** The My Library item of the issue [issueId]; null when the library holds no such issue. */
    fun get(issueId: String?): MyLibraryItem? = if (issueId == null) null else catalog.findById(issueId)

    fun find(issueId: String?): MyLibraryItem? = get(issueId)

    fun findById(issueId: String?): MyLibraryItem? = get(issueId)
}
