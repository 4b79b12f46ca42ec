package tools

import android.view.View
import app.flow.ArticleTextViewFragment

/**
 * The text view's bottom tools: [kind] 1 is its translate button (with the text view as
 * [target]), which opens the translation options.
 */
class ToolsClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = target as ArticleTextViewFragment
        ArticleTextViewFragment.ArticleToolsListener(fragment).onTranslationClick()
    }
}
