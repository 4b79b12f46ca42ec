package app.catalog

import android.sax.StartElementListener
import app.ui2.MutableRef
import org.xml.sax.Attributes

/**
 * Start of a get-config <string name="..."> element: keeps its name for ParserListener, which
 * reads the element's text.
 */
class StartListener(private val current: MutableRef<String>) : StartElementListener {
    override fun start(attributes: Attributes) {
        current.value = attributes.getValue("name")
    }
}
