package app.issues

import app.requests.RequestHelper

/**
 * Asks the server what the account may open.
 */
class AccessDataSource(
    val requestHelper: RequestHelper
)
