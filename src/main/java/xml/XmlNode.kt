package xml

import android.sax.Element
import android.sax.EndElementListener
import android.sax.StartElementListener
import java.util.ArrayDeque

/**
 * One element of an XML answer kept as a tree: its name, attributes and child elements in
 * document order.
 */
class XmlNode(@JvmField val name: String) {

    @JvmField
    val attributes = LinkedHashMap<String, String>()

    @JvmField
    val children = ArrayList<XmlNode>()

    /** The attribute's value, or "" when the element has no such attribute (as in DOM). */
    fun getAttribute(name: String): String = attributes[name] ?: ""

    fun hasAttribute(name: String): Boolean = attributes.containsKey(name)

    /** The first child element with this name, or null. */
    fun child(name: String): XmlNode? = children.firstOrNull { it.name == name }

    companion object {

        /**
         * Makes the children named name of element (and, down to depth levels, the same-named
         * children of those) be added as nodes under parent while the answer is parsed.
         */
        @JvmStatic
        fun collect(element: Element, name: String, parent: XmlNode, depth: Int) {
            val stack = ArrayDeque<XmlNode>()
            stack.push(parent)
            collectLevel(element, name, stack, depth)
        }

        private fun collectLevel(element: Element, name: String, stack: ArrayDeque<XmlNode>, depth: Int) {
            if (depth <= 0) {
                return
            }
            val child = element.getChild(name)
            child.setStartElementListener(StartElementListener { attributes ->
                val node = XmlNode(name)
                for (i in 0 until attributes.length) {
                    node.attributes[attributes.getLocalName(i).ifEmpty { attributes.getQName(i) }] = attributes.getValue(i)
                }
                stack.peek()!!.children.add(node)
                stack.push(node)
            })
            child.setEndElementListener(EndElementListener { stack.pop() })
            collectLevel(child, name, stack, depth - 1)
        }
    }
}
