package com.evsanor.android.core.catalog

import app.ui2.CatalogItem
import java.util.Date

/**
 * One issue of a publication as the issue lists and the order screens know it: the publication's
 * cid, the issue's date, and, where the server sent them, the issue's id, content version and
 * revision. Two infos are equal when their dates are, so a date picked from one list is found again
 * in a newer list.
 */
class IssueDateInfo() {

    /** The date of the issue; null when none is known. */
    @JvmField
    var date: Date? = null

    /** Same field as [date]. */
    var issueDate: Date?
        get() = date
        set(value) {
            date = value
        }

    /** The catalog id of the publication the issue belongs to, when the server sent it. */
    @JvmField
    var cid: String? = null

    /** The server's id of the issue, or null when the server sent none. */
    @JvmField
    var issueId: String? = null

    /** The version of the issue's content. */
    @JvmField
    var issueVersion: Int = 0

    /** The revision of the issue's content within its version. */
    @JvmField
    var issueRevision: Int = 0

    /** The issue of the given date; a null date gives an info holding null. */
    constructor(date: Date?) : this() {
        this.date = date
    }

    /** The issue a catalog item (a publication's issue) names: its cid, date and version. */
    constructor(item: CatalogItem?) : this() {
        if (item != null) {
            cid = item.cid
            date = item.issueDate
            issueVersion = item.issueVersion
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is IssueDateInfo && date == other.date

    override fun hashCode(): Int = date?.hashCode() ?: 0

    override fun toString(): String =
        "IssueDateInfo(cid=$cid, date=$date, issueId=$issueId, issueVersion=$issueVersion, " +
            "issueRevision=$issueRevision)"
}
