package com.evsanor.android.newspaperview

import android.graphics.RectF
import app.pages.Page

/**
 * What a render view shows: the page or spread, its content size at scale 1, the current
 * scale, and the article regions highlighted on it.
 */
class DisplayBox(private val pagesPerSpread: Int) {
    var pages: List<Page> = emptyList()
    var spreadIndex = 0
    @JvmField var contentWidth = 0
    var contentHeight = 0
    var scale = 1.0f
    var offsetX = 0f
    var offsetY = 0f
    private val regions = ArrayList<DisplayRegion?>()
    private val visiblePages = ArrayList<VisiblePage?>()

    fun getContentWidth(): Int = contentWidth

    fun getScaledWidth(scale: Float): Int = (contentWidth * scale).toInt()

    fun getRegions(): List<DisplayRegion?> = regions

    fun setRegions(list: List<DisplayRegion?>) {
        regions.clear()
        regions.addAll(list)
    }

    fun getVisiblePages(): List<VisiblePage?> = visiblePages

    fun isFirstSpread(): Boolean = spreadIndex == 0

    fun isLastSpread(): Boolean = spreadCount() <= 1 || spreadIndex >= spreadCount() - 1

    /** Spreads: the cover alone, then pages in pairs (double-page), or one page each. */
    fun spreadCount(): Int =
        if (pagesPerSpread == 1 || pages.isEmpty()) pages.size else 1 + pages.size / 2

    /** The pages of the current spread. */
    fun spreadPages(): List<Page> {
        if (pages.isEmpty()) return emptyList()
        if (pagesPerSpread == 1) return listOf(pages[spreadIndex.coerceIn(0, pages.size - 1)])
        if (spreadIndex == 0) return listOf(pages[0])
        val first = spreadIndex * 2 - 1
        return pages.subList(first.coerceAtMost(pages.size), (first + 2).coerceAtMost(pages.size))
    }

    /**
     * Recomputes the visible pages' bounds from the content size, scale and offset, and the regions
     * of their articles: each article's text block areas, from page units to where the page is drawn
     * (fitted and centred in its bounds).
     */
    fun refresh() {
        visiblePages.clear()
        regions.clear()
        val shown = spreadPages()
        if (shown.isEmpty()) return
        val pageWidth = contentWidth * scale / shown.size
        shown.forEachIndexed { i, page ->
            val left = offsetX + i * pageWidth
            val bounds = RectF(left, offsetY, left + pageWidth, offsetY + contentHeight * scale)
            visiblePages.add(VisiblePage(page, bounds))
            val size = page.size ?: return@forEachIndexed
            if (size.width <= 0 || size.height <= 0) return@forEachIndexed
            val fit = Math.min(bounds.width() / size.width, bounds.height() / size.height)
            val x = bounds.centerX() - size.width * fit / 2
            val y = bounds.centerY() - size.height * fit / 2
            for (article in page.articles) {
                val region = DisplayRegion(article)
                for (block in article.getBody(false).blocks) {
                    val r = block.bounds ?: continue
                    region.rects.add(RectF(x + r.left * fit, y + r.top * fit, x + r.right * fit, y + r.bottom * fit))
                }
                if (region.rects.isNotEmpty()) regions.add(region)
            }
        }
    }
}
