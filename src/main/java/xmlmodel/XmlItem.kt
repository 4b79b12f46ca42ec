package xmlmodel

/**
 * One item read from an XML value: the element's [name], its [attributes] and its text content.
 */
class XmlItem(val name: String, val attributes: Map<String, String>, val text: String) {
    companion object {
        @JvmStatic
        fun from(value: XmlValue): XmlItem {
            val element = value.element
            val attributes = LinkedHashMap<String, String>()
            val list = element.attributes
            for (i in 0 until list.length) {
                val node = list.item(i)
                attributes[node.nodeName] = node.nodeValue
            }
            return XmlItem(element.tagName, attributes, element.textContent ?: "")
        }
    }
}
