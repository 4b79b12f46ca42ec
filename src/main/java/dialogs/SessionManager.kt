package dialogs

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.dradavo.MyLibraryItem
import app.reading.listeners.ReadingSource
import app.web.TranslationResultCallback
import com.nacion2.xalokpaper2.R
import model.Article
import serviceinfo.ServiceInfo
import translation.TranslationHolder.ArticleResult
import java.util.Locale

/**
 * The translation options of an article (or of the texts of an issue's text view): the reader
 * picks the language to show them in. The choices are [showOriginal] first when given (the
 * texts shown translated: back to their own language), then the reader's languages (the device's
 * languages) other than the texts' own. The pick goes to [listener] and [callback].
 */
class SessionManager(private val context: Context?, private val showOriginal: ArticleResult?) {

    /** Told the language picked. */
    interface ResultCallback {
        fun onResult(result: ArticleResult)
    }

    /** The dialog's theme (0: the context's own). */
    var style: Int = 0

    /** The same theme, under the name the flow router sets it by. */
    var themeRes: Int
        get() = style
        set(value) {
            style = value
        }

    /** The view the options are opened from. */
    var source: ReadingSource? = null

    /** The same view, under the name the flow router sets it by. */
    var flowMode: ReadingSource?
        get() = source
        set(value) {
            source = value
        }

    /** The article to translate, null for the texts of [item]. */
    var article: Article? = null

    /** The issue whose texts the text view shows. */
    var item: MyLibraryItem? = null

    /** The service the article is read from (the flow router's). */
    var serviceInfo: ServiceInfo? = null

    var listener: ResultCallback? = null
    var callback: TranslationResultCallback? = null

    /** The languages offered, [showOriginal] first. */
    private fun languages(): List<ArticleResult> {
        val own = article?.language ?: item?.languageCode
        val result = ArrayList<ArticleResult>()
        showOriginal?.let { result.add(it) }
        val locales = Resources.getSystem().configuration.locales
        for (i in 0 until locales.size()) {
            val code = locales[i].language
            if (code.isNullOrEmpty() || code == own || code == showOriginal?.code || result.any { it.code == code }) continue
            result.add(ArticleResult(code, Locale(code).getDisplayLanguage(Locale.getDefault()), emptyArray()))
        }
        return result
    }

    fun show() {
        val context = context ?: return
        val themed = if (style != 0) ContextThemeWrapper(context, style) else context
        val languages = languages()
        AlertDialog.Builder(themed)
            .setTitle(R.string.translation_options)
            .setItems(languages.map { it.name }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                val picked = languages[which]
                listener?.onResult(picked)
                callback?.onResult(picked)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
