package app.presenter

import app.analytics3.CompositeAnalyticsTracker
import app.providers.AppConfiguration
import app.providers.UserSettings
import translate.TranslationSource
import translation.TranslationHolder

/**
 * The reader's translation choices for the article screens: for each screen and article
 * language, the language the reader chose to read those articles in. They are kept in the user
 * settings under "translation.<screen>.<article language>".
 */
class ArticleInfo(
    val appConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val analyticsTracker: CompositeAnalyticsTracker
) {

    /**
     * The translation an article in [language] is shown with on the [source] screen, or null
     * (shown as published) when the reader chose none, the language is not known or translation
     * is off in this app.
     */
    fun getTranslation(language: String?, source: TranslationSource): TranslationHolder.Translation? {
        if (language.isNullOrEmpty() || !appConfiguration.features.translationEnabled) {
            return null
        }
        val target = userSettings.preferences.getString(key(language, source), null)
        return if (target.isNullOrEmpty() || target == language) null else TranslationHolder.Translation(target)
    }

    private fun key(language: String, source: TranslationSource) =
        "translation.${source.name.lowercase()}.$language"
}
