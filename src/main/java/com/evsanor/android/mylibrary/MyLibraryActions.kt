package com.evsanor.android.mylibrary

/** What My Library's actions report back. */
interface MyLibraryActions {
    /** Told whether an action (such as a purchase that brings an issue into the library) succeeded. */
    interface ResultListener {
        fun onComplete(result: Boolean)
    }
}
