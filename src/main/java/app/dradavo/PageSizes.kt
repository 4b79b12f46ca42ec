package app.dradavo

import model.PageSize

/** The page sizes of library items, as the library's list lays its covers out. */
object PageSizes {

    /**
     * The page size of [item]'s issue: its first page's size in the issue layout, or else its
     * full-size page size; null when neither is known yet.
     */
    @JvmStatic
    fun sizeOf(item: MyLibraryItem): PageSize? {
        val first = item.layout?.getPage(1)?.size
        if (first != null && first.width > 0 && first.height > 0) return first
        if (item.zoomWidth > 0 && item.zoomHeight > 0) return PageSize(0, 0, item.zoomWidth, item.zoomHeight)
        return null
    }
}
