/*
 * Builds a ReaderController on each get() from three untyped providers: reader settings, purchase
 * service and the composite analytics tracker. Each value is cast to its type and passed in
 * constructor order.
 */
package app.reader

import dagger.internal.Factory
import javax.inject.Provider
import app.analytics3.CompositeAnalyticsTracker
import app.services.PurchaseService

/**
 * The reader controller.
 */
class ReaderControllerFactory(
    private val readerSettings: Provider<*>,
    private val purchaseService: Provider<*>,
    private val analyticsTracker: Provider<*>
) : Factory<ReaderController> {

    override fun get(): ReaderController {
        val readerSettingsValue = readerSettings.get() as ReaderSettings
        val purchaseServiceValue = purchaseService.get() as PurchaseService
        val analyticsTrackerValue = analyticsTracker.get() as CompositeAnalyticsTracker
        // Nothing is cached, so each call yields a separate controller.
        return ReaderController(readerSettingsValue, purchaseServiceValue, analyticsTrackerValue)
    }
}
