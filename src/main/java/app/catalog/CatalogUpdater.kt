package app.catalog

import com.evsanor.android.core.Service

/**
 * Confirms to a service the messages its get-messages answer delivered to My Library, so the
 * server does not send them again. The ids are the message ids the answer carried (its
 * message id attributes), in the order received.
 */
object CatalogUpdater {

    /** Sends one delete-messages transaction; an empty list sends nothing. Errors are thrown. */
    @JvmStatic
    fun update(service: Service, messageIds: List<*>) {
        if (messageIds.isEmpty()) return
        val body = StringBuilder("<messages>")
        for (id in messageIds) {
            body.append("<message id=\"").append(IssueDatesRequest.escape(id.toString())).append("\" />")
        }
        body.append("</messages>")

        val request = IssueDatesRequest("delete-messages", false)
        request.useCache = false
        request.body = body.toString()
        request.execute(service, null)
    }
}
