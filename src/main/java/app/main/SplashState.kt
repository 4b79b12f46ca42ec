package app.main

/**
 * The splash's state, held by SplashViewModel.splashState and shown by ViewStateObserver:
 * Loading (the app is starting), Authorization (sign-in is asked for), GDPR (the consent banner is
 * shown) and Closed (the splash is gone and the start screen opens).
 */
enum class SplashState {
    Loading,
    Authorization,
    GDPR,
    Closed,
}
