package app.subscriptions

import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator
import app.ui2.DialogFactory
import javax.inject.Provider
import session.SessionManager

/**
 * The app's graph as the screens read it: the view-model factory (SplashViewModel and the other
 * screens' models), the session manager and the app-wide objects of [coreComponent]. The app's
 * initializer builds it and puts it in ComponentHolder.
 */
class AppComponentImpl(
    val coreComponent: CoreComponent,
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory>,
    val sessionManagerProvider: Provider<SessionManager>,
) {

    /** The view-model factory, as the sign-in screen reads it. */
    val viewModelProviderFactory: Provider<ViewModelProvider.Factory>
        get() = viewModelFactoryProvider

    /** The view-model factory, as the email consent screen reads it. */
    val orchestratorProvider: Provider<ViewModelProvider.Factory>
        get() = viewModelFactoryProvider

    /** [coreComponent] under the name the page reader reads it. */
    val core: CoreComponent
        get() = coreComponent

    /** The radio programmes the page reader loads for its issue (one repository for the graph). */
    val downloadManagerProvider: Provider<app.radio.RadioRepository> =
        dagger.internal.DoubleCheck.provider(Provider { app.radio.RadioRepository() })

    /** Opens books (a new helper per call, on the books graph's repository and the services). */
    fun openBookHelper(): app.mylibrary.OpenBookHelper = app.articles.AppComponent2Holder.component.buildView()

    /** The app's alert dialogs (the locator's DialogFactory), for the sign-in screen's errors. */
    val userNotificationProvider: Provider<DialogFactory> = Provider { ServiceLocator.getInstance().dialogFactory }
}
