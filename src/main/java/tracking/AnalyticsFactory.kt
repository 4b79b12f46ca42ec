// Stand-in: the analytics feature is a host service that is not part of this build. The factory
// gives one AnalyticsService per component that keeps the account request holder and the other
// features it is given and sends no event anywhere.
package tracking

import ads.AdsService
import analytics.AnalyticsService
import app.billing.AccountRequestHolder
import features.ShareService
import features.StickerService
import features.WidgetService
import javax.inject.Provider

class AnalyticsFactory(
    private val accountRequests: Provider<AccountRequestHolder>,
    private val ads: Provider<AdsService>,
    private val widgets: Provider<WidgetService>,
    private val stickers: Provider<StickerService>,
    private val share: Provider<ShareService>
) : dagger.internal.Factory<AnalyticsService> {

    override fun get(): AnalyticsService =
        NoAnalytics(accountRequests.get(), ads.get(), widgets.get(), stickers.get(), share.get())

    private class NoAnalytics(
        val accountRequests: AccountRequestHolder,
        val ads: AdsService,
        val widgets: WidgetService,
        val stickers: StickerService,
        val share: ShareService
    ) : AnalyticsService {
        override fun logEvent(event: String) = Unit
    }
}
