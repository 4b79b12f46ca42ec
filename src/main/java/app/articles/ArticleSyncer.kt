package app.articles

import app.storage.LocalStoreContract
import app.ui2.ServiceReachability
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.ui.IssuePresenter
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The order screen's view model (IssuePresenter), a new one per call on the graph's services,
 * their reachability and the local catalog store. The other sources (theme, billing client, UI
 * scheduler, timer, hotspots, tracker, configuration, settings, bundles) are what the screen's
 * parts ask the locator for themselves.
 */
class ArticleSyncer(
    private val serviceReachability: Provider<*>,
    private val serviceManager: Provider<*>,
    private val theme: Provider<*>,
    private val billingClient: Provider<*>,
    private val uiScheduler: Provider<*>,
    private val localStore: Provider<*>,
    private val mirovikController: Provider<*>,
    private val analyticsTracker: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val userSettings: Provider<*>,
    private val bundles: Any
) : Factory<IssuePresenter> {

    override fun get(): IssuePresenter = IssuePresenter(
        serviceManager.get() as ServiceManager,
        serviceReachability.get() as ServiceReachability,
        localStore.get() as LocalStoreContract
    )
}
