package section

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import app.feed.model.Article as Block
import blocks.HomefeedSectionContinue
import items.ArticleItem
import listitem.ArticleGroupListItem
import listitem.ArticleListItem
import listitem.ListItem
import models.ArticleGroupItem

/**
 * Lays a section's stories out in the composite layouts of the large-screen feed (the 2xx, 3xx
 * and 4xx view types of HomefeedViewHolderFactory), by the columns the screen has in each
 * orientation: 4 from 900dp of width, 3 from 600dp, 2 below. [screenSize] is the screen's size in
 * pixels in the [orientation] the feed is built in.
 */
class SectionBuilder(context: Context, screenSize: Point, val orientation: Int) {

    /** A composite layout: its view [type] and the stories it holds ([capacity]). */
    class Rule(val type: Int, val capacity: Int) {
        /** The layout can take the next stories: there are enough and all are articles. */
        fun fits(blocks: List<Block>): Boolean =
            blocks.size >= capacity && blocks.subList(0, capacity).all { it is ArticleItem }
    }

    /** The layouts of one column count, in the order the feed uses them. */
    class Bucket(val columns: Int, val rules: List<Rule>)

    /** For each orientation, the buckets of the column counts it fits, the widest first. */
    val bucketsByOrientation: Map<Int, List<Bucket>>

    /** Rotates through the layouts so that the groups of a feed differ one from the next. */
    private var nextRule = 0

    init {
        val density = context.resources.displayMetrics.density.takeIf { it > 0f } ?: 1f
        val shortSide = minOf(screenSize.x, screenSize.y) / density
        val longSide = maxOf(screenSize.x, screenSize.y) / density
        bucketsByOrientation = mapOf(
            Configuration.ORIENTATION_PORTRAIT to bucketsFor(columnsFor(shortSide)),
            Configuration.ORIENTATION_LANDSCAPE to bucketsFor(columnsFor(longSide)),
        )
    }

    private fun columnsFor(widthDp: Float): Int = when {
        widthDp >= 900f -> 4
        widthDp >= 600f -> 3
        else -> 2
    }

    private fun bucketsFor(columns: Int): List<Bucket> = (columns downTo 2).map { Bucket(it, RULES.getValue(it)) }

    /**
     * Adds to [result] the groups the stories of [articles] and then [leftover] fill, when
     * [orientation] is the one the feed is built in (otherwise nothing). Stories too few for a
     * layout go back to [leftover] for the next page, unless the section ends here
     * ([sectionContinue] follows) and they are shown as plain cards. A [related] page (similar
     * stories) only uses layouts of up to two stories. A block that is not an article is added as
     * its own row.
     */
    fun layout(
        result: MutableList<ListItem>,
        orientation: Int,
        articles: MutableList<Block>,
        leftover: MutableList<Block>,
        sectionContinue: HomefeedSectionContinue?,
        related: Boolean,
    ) {
        if (orientation != this.orientation) {
            return
        }
        val pool = ArrayList<Block>(articles.size + leftover.size)
        pool.addAll(articles)
        pool.addAll(leftover)
        leftover.clear()
        val rules = bucketsByOrientation[orientation]?.firstOrNull()?.rules.orEmpty()
            .filter { !related || it.capacity <= 2 }
        while (pool.isNotEmpty()) {
            val head = pool[0]
            if (head !is ArticleItem) {
                result.add(ListItem(pool.removeAt(0)))
                continue
            }
            // The next layout in turn, or the first after it that fits what is left.
            val rule = rules.indices.asSequence()
                .map { rules[(nextRule + it) % rules.size] }
                .firstOrNull { it.fits(pool) }
            if (rule == null) {
                if (sectionContinue != null) {
                    while (pool.isNotEmpty() && pool[0] is ArticleItem) {
                        val card = ArticleListItem(pool.removeAt(0) as ArticleItem)
                        card.setSpan(2)
                        result.add(card)
                    }
                    continue
                }
                leftover.addAll(pool)
                return
            }
            nextRule = (rules.indexOf(rule) + 1) % rules.size
            val group = ArrayList<ArticleItem>(rule.capacity)
            repeat(rule.capacity) { group.add(pool.removeAt(0) as ArticleItem) }
            result.add(ArticleGroupListItem(ArticleGroupItem(rule.type, group)))
        }
    }

    private companion object {
        /** The composite layouts by column count: view type and stories held. */
        val RULES: Map<Int, List<Rule>> = mapOf(
            2 to listOf(Rule(201, 2), Rule(204, 3), Rule(209, 2), Rule(205, 4), Rule(203, 2), Rule(206, 3),
                Rule(207, 4), Rule(210, 3), Rule(211, 2), Rule(202, 1), Rule(208, 1)),
            3 to listOf(Rule(304, 3), Rule(308, 2), Rule(303, 3), Rule(311, 4), Rule(305, 3), Rule(309, 2),
                Rule(312, 5), Rule(301, 3), Rule(310, 2), Rule(313, 6), Rule(302, 3), Rule(307, 2),
                Rule(314, 3), Rule(306, 1)),
            4 to listOf(Rule(410, 3), Rule(406, 4), Rule(401, 3), Rule(405, 5), Rule(403, 4), Rule(411, 3),
                Rule(402, 4), Rule(404, 3), Rule(407, 4), Rule(412, 3), Rule(408, 8), Rule(413, 3),
                Rule(409, 6), Rule(414, 3), Rule(415, 3), Rule(416, 4)),
        )
    }
}
