package app.onboarding

import app.di.ArticleComponent

/** The onboarding feature's graph over the core graph [core]. */
class OnboardingComponent(val core: ArticleComponent)
