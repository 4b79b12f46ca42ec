package app.dradavo

import android.sax.EndTextElementListener
import app.pdf.PageRange
import app.ui2.MutableRef

/** The <Url> of the current <PageRange>: where the range's part of the PDF is downloaded from. */
class PageRangeUrlListener(val current: MutableRef<Any?>) : EndTextElementListener {

    override fun end(body: String) {
        (current.value as? PageRange)?.url = body.trim()
    }
}
