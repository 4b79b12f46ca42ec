package app.navfeature

import app.di.ArticleComponent

/** The navigation feature's graph over the core graph [core]. */
class NavigationFeatureComponent(val core: ArticleComponent)
