package app.catalog

import android.sax.EndTextElementListener
import app.ui2.MutableRef

/**
 * End of a get-config <string> element: its text goes into the map under the name StartListener
 * kept. An element without a name is skipped.
 */
class ParserListener(
    private val current: MutableRef<String>,
    private val map: MutableMap<String, String>
) : EndTextElementListener {
    override fun end(body: String) {
        val name = current.value ?: return
        map[name] = body.trim()
        current.value = null
    }
}
