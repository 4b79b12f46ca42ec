package pages

import app.dradavo.MyLibraryItem

/** The pages of a downloaded issue as an image source: its PDF ([small]: the small pages). */
class IssuePageSource(@JvmField val item: MyLibraryItem, @JvmField val small: Boolean) {
    /** The issue's file is there to render from. */
    fun isAvailable(): Boolean = item.hasPdfFile()
}
