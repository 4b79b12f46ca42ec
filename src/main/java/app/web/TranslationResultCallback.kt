package app.web

import app.provider.ArticleResult

/**
 * Told which translation of an article the user picked (null when none was).
 */
interface TranslationResultCallback {
    fun onResult(translation: ArticleResult?)
}
