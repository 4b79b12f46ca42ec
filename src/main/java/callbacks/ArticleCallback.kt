package callbacks

import translation.TranslationHolder

/**
 * A flow of articles that the reader's translation choice reaches: told the chosen translation,
 * it shows its cards in that language.
 */
interface ArticleCallback {
    fun onTranslationChanged(translation: TranslationHolder.Translation)
}
