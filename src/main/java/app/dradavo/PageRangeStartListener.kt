package app.dradavo

import android.sax.StartElementListener
import app.pdf.PageRange
import app.ui2.MutableRef
import org.xml.sax.Attributes

/**
 * A <PartialDownloadUrls><PageRange> of the activation answer: a new range of the pages in its
 * From and To attributes joins [ranges]; [current] holds it for its <Url>.
 */
class PageRangeStartListener(val current: MutableRef<Any?>, val ranges: MutableList<PageRange>) : StartElementListener {

    override fun start(attributes: Attributes) {
        val range = PageRange(
            attributes.getValue("From")?.trim()?.toIntOrNull() ?: 0,
            attributes.getValue("To")?.trim()?.toIntOrNull() ?: 0
        )
        current.value = range
        ranges.add(range)
    }
}
