/*
 * Wraps a single request data source, exposed as a read-only public property.
 */
package app.billing

import requests.DataSource

class HistoryRequestHolder(val requestHelper: DataSource)
