package app.di

import android.content.SharedPreferences
import app.presenter.ViewMode
import translation.TranslationHolder.ArticleResult

/**
 * When the reader picks a translation, whether to ask if articles in the original language are
 * to be read in the chosen one from now on: asked once for each pair of languages in each view
 * mode (the pairs asked about are kept in the app's preferences).
 */
class TranslationSettings(private val preferences: SharedPreferences) {

    /**
     * True the first time [original] → [selected] is picked in [mode]; false for the original
     * language itself and for a pair already asked about.
     */
    fun shouldShowPrompt(original: ArticleResult, selected: ArticleResult, mode: ViewMode): Boolean {
        if (original == selected) return false
        val key = "translation_prompt_${mode.name}_${original.code}_${selected.code}"
        if (preferences.getBoolean(key, false)) return false
        preferences.edit().putBoolean(key, true).apply()
        return true
    }
}
