package translationui

import analytics.TranslationTracking
import android.content.Context
import android.widget.Toast
import app.ui2.NetworkUtils
import com.nacion2.xalokpaper2.R
import flowrouter.TranslationResultHandler
import timber.log.Timber
import translation.TranslationHolder.ArticleResult

/**
 * Starts a translation of content from one language to another: the texts are translated by the
 * server as they are loaded in the new language, so a translation needs the network; offline the
 * reader is told so and nothing changes. The [TranslationResultHandler] gets the language to
 * show (none when both are the same).
 */
class TranslationHelper {

    /** The content's language and the one it is to be shown in. */
    class LanguagePair(val from: ArticleResult, val to: ArticleResult)

    fun translate(context: Context, languages: LanguagePair, contentType: TranslationTracking.ContentType, handler: TranslationResultHandler) {
        if (!NetworkUtils.isOnline()) {
            Toast.makeText(context, R.string.error_problem_internet_connection, Toast.LENGTH_LONG).show()
            return
        }
        Timber.d("translation of %s from %s to %s", contentType, languages.from.code, languages.to.code)
        handler.onTranslated(if (languages.from == languages.to) null else languages.to)
    }
}
