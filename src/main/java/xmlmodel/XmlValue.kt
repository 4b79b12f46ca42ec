package xmlmodel

import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.InvalidObjectException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * An XML fragment that arrived as the text of an answer element, parsed into its root [element].
 */
class XmlValue private constructor(val element: Element) {
    companion object {
        /**
         * Parses [text] as one XML element. Empty or malformed text throws InvalidObjectException.
         */
        @JvmStatic
        @Throws(InvalidObjectException::class)
        fun parse(text: String?): XmlValue {
            if (text.isNullOrBlank()) throw InvalidObjectException("empty XML value")
            return try {
                val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                XmlValue(builder.parse(InputSource(StringReader(text.trim()))).documentElement)
            } catch (e: Exception) {
                throw InvalidObjectException("malformed XML value: " + e.message)
            }
        }
    }
}
