package render

import app.dradavo.MyLibraryItem

/** An area of a page, in the page's pixels. */
class RenderRect(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

/** A page of a library item to render ([page], 0: the cover) within [bounds]. */
class RenderRequest(@JvmField val page: Int) {
    var item: MyLibraryItem? = null
    var bounds: RenderRect? = null
}
