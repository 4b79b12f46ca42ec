package app.catalog3

/**
 * The source of news items that ServiceLocator keeps in [app.di.ServiceLocator.newsSource]; no
 * caller reads anything from it yet.
 */
class NewsSource
