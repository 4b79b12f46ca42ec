package app.web

import android.app.AlertDialog
import android.content.Context
import app.analytics3.ReaderEventSink.EntryPoint
import com.nacion2.xalokpaper2.R
import translation.TranslationHolder.ArticleResult

/**
 * The prompt shown after the reader picks a translation: whether articles in the original
 * language are to be read in the chosen one from now on. The answer goes to the [Listener].
 */
class TranslationLoader {

    /** The languages of the prompt: the articles' own and the one the reader picked. */
    class Callback(@JvmField val original: ArticleResult, @JvmField val selected: ArticleResult)

    interface Listener {
        /** The reader keeps the translation for this language. */
        fun onConfirmed(callback: Callback, entryPoint: EntryPoint)

        /** The reader goes back to the original language. */
        fun onDeclined(callback: Callback, entryPoint: EntryPoint)
    }

    fun show(context: Context, callback: Callback, entryPoint: EntryPoint, listener: Listener): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.translation_prompt, callback.original.name, callback.selected.name))
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onConfirmed(callback, entryPoint) }
            .setNegativeButton(R.string.show_original) { _, _ -> listener.onDeclined(callback, entryPoint) }
            .show()
}
