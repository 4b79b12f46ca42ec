package app.subscriptions

import app.di.ArticleComponent

/**
 * The core graph (app.di.component.AppComponent) as the subscription and account screens'
 * providers (app.di3.AppComponent) read it: every getter of the core component.
 */
interface AppComponent : ArticleComponent
