package app.presenter

import app.analytics3.CompositeAnalyticsTracker
import app.providers.AppConfiguration
import app.providers.UserSettings

/**
 * What the article screens' presenters share: the configuration, the user's settings and the
 * analytics tracker the articles' events go to.
 */
class ArticleInfo(
    val appConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val analyticsTracker: CompositeAnalyticsTracker
)
