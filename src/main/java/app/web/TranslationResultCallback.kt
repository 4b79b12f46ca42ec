package app.web

import translation.TranslationHolder.ArticleResult

/**
 * Told which translation of an article the user picked (null when none was).
 */
interface TranslationResultCallback {
    fun onResult(translation: ArticleResult?)
}
