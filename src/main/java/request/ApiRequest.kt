package request

import app.catalog.IssueDatesRequest
import app.catalog.IssueElementListener
import app.di.ServiceLocator
import com.evsanor.android.core.Service

/**
 * One XML API transaction ([name], e.g. "get-issues") to the service whose address is [endpoint],
 * with [body] inside its `<request>` envelope. The account of that address (the registered service
 * with this endpoint) signs it. The attributes of the answer's `<issue>` element are collected in
 * [issueInfo] ("cid", "date", "result", "result-description", …) once it has run.
 */
class ApiRequest(val endpoint: String?, val name: String, val body: String) {

    val issueInfo = HashMap<String, String>()

    val transaction = IssueDatesRequest(name, true).apply {
        this.body = this@ApiRequest.body
        root.getChild("issue").setStartElementListener(IssueElementListener(issueInfo))
    }

    /** The registered service this request's endpoint belongs to; null when none has it. */
    fun service(): Service? =
        ServiceLocator.getInstance().serviceManager.getServices().firstOrNull { it.endpoint == endpoint }
}
