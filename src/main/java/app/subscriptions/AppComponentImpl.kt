package app.subscriptions

import androidx.lifecycle.ViewModelProvider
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
)
