package imaging

import pages.IssuePageSource
import render.RenderRequest

/** A Glide model: a page of a downloaded issue rendered from its source ([thumbnail]: small). */
data class PageImageModel(val source: IssuePageSource, val request: RenderRequest, val thumbnail: Boolean)
