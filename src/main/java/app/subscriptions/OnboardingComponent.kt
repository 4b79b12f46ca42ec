package app.subscriptions

import app.analytics3.CompositeAnalyticsTracker

/** The onboarding screens' graph (the push notifications prompt takes its objects from it). */
interface OnboardingComponent {

    companion object {
        @JvmStatic
        var component: OnboardingComponent = OnboardingComponentImpl()
    }
}

class OnboardingComponentImpl : OnboardingComponent {
    val coreComponent = OnboardingCore()
}

/** The app-wide objects of the core graph, with its analytics tracker under the name the prompt asks for. */
class OnboardingCore(core: CoreComponent = LocatorCoreComponent()) : CoreComponent by core {
    fun analytics(): CompositeAnalyticsTracker = analyticsTracker()
}
