/*
 * Applies a chosen translation to the article fragment. It sets the view model's language code,
 * refreshes the model, and reloads the data with a runnable that clears the empty state. If the
 * settings call for it, it then shows a translation prompt.
 */
package app.flow

import app.di.ServiceLocator
import app.presenter.ViewMode
import app.analytics3.ReaderEventSink.EntryPoint
import translation.TranslationHolder.ArticleResult
import app.web.TranslationLoader
import app.web.TranslationResultCallback

class TranslationCallback(private val owner: ArticleTextViewFragment, private val original: ArticleResult) : TranslationResultCallback {
    override fun onResult(translation: ArticleResult?) {
        val model = owner.viewModel2
        val selected = translation!!
        // Picking a translation other than the current one sets translationConfirmed back to
        // false.
        if (model.currentTranslation() != selected) {
            model.translationConfirmed = false
        }
        model.languageCode = selected.code
        model.refresh()
        owner.reloadData(HideProgressRunnable(owner))
        if (ServiceLocator.getInstance().settings.translationSettings.shouldShowPrompt(original, selected, ViewMode.TEXT_VIEW)) {
            val themedContext = owner.requireContext()
            TranslationLoader().show(themedContext, TranslationLoader.Callback(original, selected), EntryPoint.DOWNLOADED_ISSUE, TranslationFetcher(owner))
        }
    }
}
