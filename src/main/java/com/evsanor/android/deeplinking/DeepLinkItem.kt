package com.evsanor.android.deeplinking

import android.os.Parcel
import android.os.Parcelable

/**
 * A place in the app that a link, a notification or an action opens. It travels as a parcelable
 * extra: the main activity reads it back from the "openDeeplink" extra of its start intent and has
 * the navigation open it.
 */
sealed class DeepLinkItem : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * My Library, showing the issue with content id [cid] when one is given (a download
     * notification names its issue); without one, the library as it is.
     */
    class MyLibrary(val cid: String? = null) : DeepLinkItem() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cid)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MyLibrary> = object : Parcelable.Creator<MyLibrary> {
                override fun createFromParcel(source: Parcel): MyLibrary = MyLibrary(source.readString())

                override fun newArray(size: Int): Array<MyLibrary?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * A publication's screen (its order screen), on the issue of [date] (yyyyMMdd) when the link
     * names one; a web link to the publication resolves to it.
     */
    class Publication(val cid: String, val date: String? = null) : DeepLinkItem() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cid)
            dest.writeString(date)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Publication> = object : Parcelable.Creator<Publication> {
                override fun createFromParcel(source: Parcel): Publication =
                    Publication(source.readString() ?: "", source.readString())

                override fun newArray(size: Int): Array<Publication?> = arrayOfNulls(size)
            }
        }
    }
}
