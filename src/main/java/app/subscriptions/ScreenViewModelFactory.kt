package app.subscriptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.article.ArticleViewModel
import app.articles.AppComponent2Holder
import app.di.ServiceLocator
import injection.AppComponent

/**
 * The view models of the article, flow, payment and order screens: the article screen's model
 * from its factory (`app.article.ArticleFactory`, on the locator's objects and the core graph's
 * translations), the models the publications and books
 * graph (AppComponent2) registers from its map, and any other model by its no-argument
 * constructor.
 */
class ScreenViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == ArticleViewModel::class.java) {
            // The article screen's model from its factory, on the app graph's providers.
            return app.article.ArticleFactory(
                AppComponent.ConfigurationProvider(),
                AppComponent.ServiceManagerProvider(),
                AppComponent.AnalyticsTrackerProvider(),
                AppComponent.AdvertisementProvider(),
                AppComponent.ArticleInfoProvider()
            ).get() as T
        }
        if (modelClass == app.hub.HubViewModel::class.java) {
            // The home and onboarding screens' model, on the locator's settings and configuration.
            val locator = ServiceLocator.getInstance()
            val settings = locator.getUserSettings()
            return app.hub.HubViewModel(
                app.ui2.StringResolver(locator.appContext),
                app.permissions.NotificationPermissionChecker(
                    settings,
                    permissions.PermissionHelper(locator.appContext),
                    locator.appConfig
                ),
                settings
            ) as T
        }
        if (modelClass == di.PublicationsViewModel::class.java) {
            // The publications picker's model, as the app graph maps it (AppModule: DependencyFactory
            // over the app's strings and the featured content repository).
            val strings = dagger.internal.Factory { app.ui2.StringResolver(ServiceLocator.getInstance().appContext) }
            return di.DependencyFactory(strings, AppComponent2Holder.component.paymentProvider).get() as T
        }
        if (modelClass == app.collections.CollectionViewModel::class.java) {
            // The collection screen's model (AppModule maps it), on the app's strings.
            return app.collections.CollectionViewModel(app.ui2.StringResolver(ServiceLocator.getInstance().appContext)) as T
        }
        if (modelClass.constructors.none { it.parameterTypes.isEmpty() }) {
            return AppComponent2Holder.component.vfp2.get().create(modelClass)
        }
        return ViewModelProvider.NewInstanceFactory().create(modelClass)
    }
}
