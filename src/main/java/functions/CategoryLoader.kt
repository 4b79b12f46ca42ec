package functions

import app.catalog.IssueDatesRequest
import app.catalog2.CategoryXmlParser
import xml.XmlNode
import java.util.concurrent.Callable

/**
 * Loads a service's catalog with the XML API's get-catalog transaction (kind 1, from
 * CatalogManager.loadCatalog). The answer comes back as a tree: a "categories" node holding the
 * category elements as nested in the answer, and a "newspapers" node holding the newspaper
 * elements. Connection and error answers are thrown, so the load fails.
 */
class CategoryLoader(@JvmField val kind: Int, @JvmField val parser: CategoryXmlParser) : Callable<XmlNode> {

    override fun call(): XmlNode {
        val tree = XmlNode("response")
        val categories = XmlNode("categories")
        val newspapers = XmlNode("newspapers")
        tree.children.add(categories)
        tree.children.add(newspapers)
        val request = IssueDatesRequest("get-catalog", false)
        XmlNode.collect(request.root.getChild("categories"), "category", categories, MAX_CATEGORY_DEPTH)
        XmlNode.collect(request.root.getChild("newspapers"), "newspaper", newspapers, 1)
        request.execute(parser.service, null)
        return tree
    }

    companion object {
        /** How deep categories may nest in the answer. */
        const val MAX_CATEGORY_DEPTH = 8
    }
}
