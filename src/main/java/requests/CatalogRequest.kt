package requests

import app.catalog.IssueDatesRequest
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import parsing.DateFormats
import xml.XmlNode
import java.util.concurrent.Callable

/**
 * The latest state of a service's catalog items, with the XML API's get-latest-issues transaction:
 * for each title its latest issue date, activation date, expunge, layout and issue versions,
 * whether radio is off and the preview size. With titles given, only those are asked for (by
 * cid); with none, all titles of the service. Connection and error answers are thrown.
 */
class CatalogRequest(@JvmField val service: Service, @JvmField val titles: List<Publication>) : Callable<List<Publication>> {

    override fun call(): List<Publication> {
        val request = IssueDatesRequest("get-latest-issues", false)
        if (titles.isNotEmpty()) {
            request.body = titles.joinToString("") { "<cid>" + IssueDatesRequest.escape(it.cid) + "</cid>" }
        }
        val answer = XmlNode("response")
        XmlNode.collect(request.root, "newspaper", answer, 1)
        request.execute(service, null)

        val result = ArrayList<Publication>()
        for (node in answer.children) {
            val cid = node.getAttribute("cid")
            if (cid.isEmpty()) {
                continue
            }
            val item = Publication()
            item.serviceId = service.id
            item.cid = cid
            item.latestDate = DateFormats.parseDate(node.getAttribute("date-latest"))
            item.activationDate = DateFormats.parseDate(node.getAttribute("date-activated"))
            item.expungeVersion = node.getAttribute("expunge-version")
            item.layoutVersion = node.getAttribute("layout-version").toIntOrNull() ?: 0
            item.radioDisabled = "true".equals(node.getAttribute("radio-disabled"), ignoreCase = true)
            item.issueVersion = node.getAttribute("issue-version").toIntOrNull() ?: 0
            item.previewWidth = node.getAttribute("preview-width").toIntOrNull() ?: 0
            item.previewHeight = node.getAttribute("preview-height").toIntOrNull() ?: 0
            result.add(item)
        }
        return result
    }
}
