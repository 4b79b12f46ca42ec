package app.onboarding

/** Where the onboarding feature's graph is published at start. */
object OnboardingFeature {
    lateinit var component: OnboardingComponent
}
