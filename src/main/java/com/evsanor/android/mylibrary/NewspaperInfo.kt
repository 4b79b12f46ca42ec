package com.evsanor.android.mylibrary

import android.os.Parcel
import android.os.Parcelable
import app.reading.Issue
import app.ui2.Period
import java.util.Date

/**
 * What is known of an issue to open or order: the publication's code (cid), the issue date, the
 * service it comes from, its publishing schedule, and where reading starts (page, article). It
 * travels to the order screen as a parcel.
 */
class NewspaperInfo() : Parcelable {
    @JvmField var cid: String? = null
    @JvmField var date: Date? = null
    @JvmField var serviceName: String? = null
    @JvmField var schedule: Period? = null
    @JvmField var pageNumber: Int = 0
    @JvmField var articleId: String? = null
    @JvmField var referenceId: String? = null

    /** The issue key the issue was made from (create); null when it was not. */
    @JvmField var issueId: String? = null

    /** The issue date under its other name; the same value as [date]. */
    var issueDate: Date?
        get() = date
        set(value) {
            date = value
        }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cid)
        out.writeLong(date?.time ?: -1L)
        out.writeString(serviceName)
        out.writeInt(schedule?.ordinal ?: -1)
        out.writeInt(pageNumber)
        out.writeString(articleId)
        out.writeString(referenceId)
        out.writeString(issueId)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * The issue of a publication code and an issue key (the code followed by the yyyyMMdd
         * date); a key without a valid date leaves the date null.
         */
        @JvmStatic
        fun create(cid: String?, issueKey: String?): NewspaperInfo = NewspaperInfo().apply {
            this.cid = cid
            this.date = Issue.parseDate(issueKey)
            this.issueId = issueKey
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NewspaperInfo> = object : Parcelable.Creator<NewspaperInfo> {
            override fun createFromParcel(parcel: Parcel): NewspaperInfo = NewspaperInfo().apply {
                cid = parcel.readString()
                val time = parcel.readLong()
                date = if (time >= 0L) Date(time) else null
                serviceName = parcel.readString()
                val scheduleIndex = parcel.readInt()
                schedule = if (scheduleIndex >= 0) Period.values()[scheduleIndex] else null
                pageNumber = parcel.readInt()
                articleId = parcel.readString()
                referenceId = parcel.readString()
                issueId = parcel.readString()
            }

            override fun newArray(size: Int): Array<NewspaperInfo?> = arrayOfNulls(size)
        }
    }
}
