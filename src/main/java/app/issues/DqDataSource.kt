package app.issues

import android.content.Context
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.requests.RequestHelper

/** The server's issue requests (the XML transactions), sent through the request helper. */
class DqDataSource(
    val appConfiguration: AppConfiguration,
    val requestHelper: RequestHelper,
    val generalInfo: ContextHelper,
    val context: Context
)
