package library

import android.sax.EndTextElementListener
import services.Ref

/** Each <Page> of a folder issue's DocumentInfo/Pages: counts the pages into [pages]. */
class PageCountListener(private val pages: Ref<Int>) : EndTextElementListener {
    override fun end(body: String?) {
        pages.value = pages.value + 1
    }
}
