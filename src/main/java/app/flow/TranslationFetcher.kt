package app.flow

import app.analytics3.ReaderEventSink.EntryPoint
import app.web.TranslationLoader

/**
 * The text view's answer to the translation prompt: a kept translation is marked confirmed; going
 * back to the original shows the texts in their own language again.
 */
class TranslationFetcher(private val owner: ArticleTextViewFragment) : TranslationLoader.Listener {
    override fun onConfirmed(callback: TranslationLoader.Callback, entryPoint: EntryPoint) {
        owner.viewModel2.translationConfirmed = true
    }

    override fun onDeclined(callback: TranslationLoader.Callback, entryPoint: EntryPoint) {
        val model = owner.viewModel2
        model.translationConfirmed = false
        model.languageCode = callback.original.code
        model.refresh()
        owner.reloadData(HideProgressRunnable(owner))
    }
}
