package app.billing

import request.ApiRequest
import requests.DataSource

/**
 * Sends [request] through the request helper on the calling thread (the purchase upload runs off
 * the main thread) and gives it back with the answer's `<issue>` attributes in its issueInfo; a
 * connection failure or an error answer throws. The account of the request's endpoint signs it.
 * (The helper is a plain interface outside the app's request classes; this is its execute.)
 */
fun DataSource.execute(request: ApiRequest): ApiRequest {
    request.transaction.execute(request.service(), null)
    return request
}
