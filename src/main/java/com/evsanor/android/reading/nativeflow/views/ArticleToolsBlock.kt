package com.evsanor.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.providers.AppConfiguration
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager
import model.Article

/**
 * The row of article tools under an article: open its issue, bookmark it, share it, translate it
 * and more options. Each button calls the [Listener] given to [bind]; a button whose feature the
 * app configuration turns off is not shown.
 */
class ArticleToolsBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Set by the article component before the block is bound. */
    var appConfiguration: AppConfiguration? = null
    var userSettings: UserSettings? = null
    var serviceManager: ServiceManager? = null
    /** The reader's text settings (font size, theme) the article is shown with. */
    var readingSettings: app.comments.ReadingSettings? = null

    /** The article the buttons act on, once bound. */
    private var article: Article? = null

    private var listener: Listener? = null

    private val issueButton = toolButton(android.R.drawable.ic_menu_gallery, "issue") { listener?.onIssueClick() }
    private val bookmarkButton = toolButton(android.R.drawable.ic_menu_save, "bookmark") { listener?.onBookmarkClick() }
    private val shareButton = toolButton(android.R.drawable.ic_menu_share, "share") { listener?.onShareClick() }
    private val translateButton = toolButton(android.R.drawable.ic_menu_sort_alphabetically, "translate") { listener?.onTranslateClick() }
    private val moreButton = toolButton(android.R.drawable.ic_menu_more, "more") { listener?.onMoreClick(it) }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Shows the tools of [article]. The issue button shows only for an article of an issue, the
     * bookmark button only when [bookmarksAvailable] (the reader's collections are known) and
     * bookmarks are on, the translate button only when translation is on.
     */
    fun bind(article: Article, bookmarksAvailable: Boolean, listener: Listener?) {
        this.article = article
        this.listener = listener
        val features = appConfiguration?.features
        issueButton.visibility = if (article.issue != null) View.VISIBLE else View.GONE
        bookmarkButton.visibility =
            if (bookmarksAvailable && features?.bookmarksEnabled != false) View.VISIBLE else View.GONE
        translateButton.visibility = if (features?.translationEnabled != false) View.VISIBLE else View.GONE
        shareButton.visibility = View.VISIBLE
        moreButton.visibility = View.VISIBLE
    }

    private fun toolButton(icon: Int, name: String, onClick: (View) -> Unit): ImageView {
        val button = ImageView(context)
        button.setImageResource(icon)
        button.contentDescription = name
        button.setOnClickListener { onClick(it) }
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        return button
    }

    /**
     * What the reader asked of the tools. The article screens each take the actions they offer;
     * an action a screen does not take is ignored.
     */
    interface Listener {
        fun onIssueClick() {}
        fun onBookmarkClick() {}
        fun onShareClick() {}
        fun onMoreClick(anchor: View) {}
        fun onTranslateClick() {}
        fun onOptionsClick() {}
        fun onTextViewClick() {}
        fun onPageActionClick(anchor: View) {}
        fun onShareFlowClick() {}
        fun onShare() {}
        fun onCopy() {}
    }

    companion object {
        /**
         * Listening is off for the article: the popup's settings or the app turn it off, or the
         * article has no text to read.
         */
        @JvmStatic
        fun isListeningUnavailable(article: Article, settings: app.elnolia.ElnoLiaActionsConfig, config: AppConfiguration): Boolean =
            !settings.listeningEnabled || !config.reading.listeningEnabled || article.details.isEmpty()
    }
}
