package events

import app.dradavo.MyLibraryItem

/** A library item changed (its download progressed or ended). */
class LibraryItemEvent(@JvmField val item: MyLibraryItem)
