/*
 * A ReaderHost backed by a news API; config, service manager and reachability are constructor
 * parameters that the class does not keep.
 */
package app.catalog3

import requests.DataSource as NewsApi
import com.evsanor.android.core.ServiceManager
import app.ui2.ServiceReachability
import app.providers.ContextManager
import java.text.SimpleDateFormat
import java.util.Locale

class NewsRepository(
    config: ContextManager,
    private val api: NewsApi,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability
) : ReaderHost {

    /**
     * Literal Z pattern; Locale.US keeps formatting independent of the device locale.
     */
    private val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
}
