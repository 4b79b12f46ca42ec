package app.reader

import app.analytics3.CompositeAnalyticsTracker
import app.services.PurchaseService

/**
 * Opens issues in the reader, buying them through the purchase service where needed.
 */
class ReaderController(
    val readerSettings: ReaderSettings,
    val purchaseService: PurchaseService,
    val analyticsTracker: CompositeAnalyticsTracker
)
