package app.di

import app.presenter.ViewMode
import app.providers.AppConfiguration

/**
 * The service's configuration as the article screens read it: [articleInfo] says in which view
 * modes the article tools offer translation (the configuration's translation feature).
 */
class ServiceConfiguration(private val appConfig: AppConfiguration) {

    val articleInfo: ArticleInfo
        get() = ArticleInfo(
            mapOf(
                ViewMode.TEXT_VIEW to appConfig.features.translationEnabled,
                ViewMode.ARTICLE_DETAILS to appConfig.features.translationEnabled
            )
        )

    /** Per view mode, whether an article's translation is offered there. */
    class ArticleInfo(val modes: Map<ViewMode, Boolean>)
}
