package app.issues

import app.connectivity.ConnectivityHelper
import app.requests.RequestHelper

/**
 * Reads issues from the server through the request helper while online.
 */
class IssuesDataSource(
    val requestHelper: RequestHelper,
    val connectivityHelper: ConnectivityHelper
)
