package injection

import app.ads.AdvertisementFramework
import app.analytics3.CompositeAnalyticsTracker
import app.di.ServiceLocator
import app.di.TitleWeightCalculator
import app.presenter.ArticleInfo
import app.providers.AppConfiguration
import com.evsanor.android.core.ServiceManager
import javax.inject.Provider

/** The app graph's providers that the article screen's model factory (`app.article.ArticleFactory`) takes. */
class AppComponent {

    /** The app's configuration. */
    class ConfigurationProvider : Provider<AppConfiguration> {
        override fun get(): AppConfiguration = ServiceLocator.getInstance().appConfig
    }

    /** The app's services. */
    class ServiceManagerProvider : Provider<ServiceManager> {
        override fun get(): ServiceManager = ServiceLocator.getInstance().serviceManager
    }

    /** The app's trackers. */
    class AnalyticsTrackerProvider : Provider<CompositeAnalyticsTracker> {
        override fun get(): CompositeAnalyticsTracker = ServiceLocator.getInstance().analyticsTracker
    }

    /** The app's advertisement framework. */
    class AdvertisementProvider : Provider<AdvertisementFramework> {
        override fun get(): AdvertisementFramework = ServiceLocator.getInstance().advertisementFrameworkProvider.get()
    }

    /** Where the reader's chosen translations are looked up (the core graph's). */
    class ArticleInfoProvider : Provider<ArticleInfo> {
        override fun get(): ArticleInfo = TitleWeightCalculator.instance.getSearchService()
    }
}
