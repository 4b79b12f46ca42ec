package app.presenter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.analytics3.ReaderEventSink.EntryPoint
import com.nacion2.xalokpaper2.R
import java.util.Locale
import model.Article
import services.DefaultServices
import signin.SignInBlock
import translation.TranslationHolder.ArticleResult

/**
 * The translation popup over an article's translation badge: the language the article is shown
 * in (the translation's, else the original's), a row to show the original (unless hidden), a row
 * for the translation options, and, while the reader is not signed in, a row to sign in (a
 * translation needs a signed-in reader). A row closes the popup and tells the screen.
 */
class TranslationPopupWindow(private val context: Context) : PopupWindow(context) {

    /** The view mode and entry point the popup was opened from (for the screen's tracking). */
    var viewMode: ViewMode? = null
        private set
    var entryPoint: EntryPoint? = null
        private set

    /** The article details' popup: the rows ask the details view to sign in or show the article again. */
    fun setup(
        original: ArticleResult?, translation: ArticleResult?, viewMode: ViewMode, entryPoint: EntryPoint,
        hideOriginal: Boolean, listener: SignInBlock.Listener
    ) = setup(original, translation, viewMode, entryPoint, hideOriginal,
        { listener.onRefreshRequested() }, { listener.onSignInRequested() })

    /**
     * The text view's popup for its current article (its language is the original): the rows open
     * the text view's translation options or its sign-in.
     */
    fun setup(
        article: Article?, translation: ArticleResult?, viewMode: ViewMode, entryPoint: EntryPoint,
        hideOriginal: Boolean, listener: ToolsPresenter.Listener
    ) {
        val language = article?.language
        val original = if (language.isNullOrEmpty()) null
        else ArticleResult(language, Locale(language).displayName, emptyArray())
        setup(original, translation, viewMode, entryPoint, hideOriginal,
            { listener.onTranslationClick() }, { listener.onLoginClick() })
    }

    private fun setup(
        original: ArticleResult?, translation: ArticleResult?, viewMode: ViewMode, entryPoint: EntryPoint,
        hideOriginal: Boolean, onTranslation: () -> Unit, onSignIn: () -> Unit
    ) {
        this.viewMode = viewMode
        this.entryPoint = entryPoint
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val shown = translation ?: original
        if (shown != null) {
            content.addView(row(context.getString(R.string.translated_into, shown.name), null))
        }
        if (!hideOriginal && original != null && translation != null && translation != original) {
            content.addView(row("${original.name} (${context.getString(R.string.show_original)})", onTranslation))
        }
        content.addView(row(context.getString(R.string.translation_options), onTranslation))
        if (DefaultServices.get()?.isAuthorized != true) {
            content.addView(row(context.getString(R.string.sign_in), onSignIn))
        }
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    private fun row(text: String, action: (() -> Unit)?): View {
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            this.text = text
            setPadding(padding, padding, padding, padding)
            if (action != null) {
                setOnClickListener {
                    dismiss()
                    action()
                }
            }
        }
    }
}
