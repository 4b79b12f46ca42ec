package app.feed.layout

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.nacion2.xalokpaper2.R

/**
 * Text layout of the article cards: the holders reset a card's title before a bind, ready the
 * description for the lines the title leaves it, and lay the texts out at the reader's text size
 * after the bind. The reader's font buttons step that size up and down; cards laid out after a
 * step show their texts at the new size.
 */
object ArticleLayoutUtils {

    private const val MIN_STEP = -2
    private const val MAX_STEP = 4

    /** Each step changes the text size by a tenth of the layout's own size. */
    private const val STEP_SCALE = 0.1f

    /** Current font step of the article texts, 0 for the layouts' own sizes. */
    @JvmStatic
    var fontStep: Int = 0
        private set

    /** One step larger, up to [MAX_STEP]. */
    @JvmStatic
    fun increaseFontSize() {
        if (fontStep < MAX_STEP) fontStep++
    }

    /** One step smaller, down to [MIN_STEP]. */
    @JvmStatic
    fun decreaseFontSize() {
        if (fontStep > MIN_STEP) fontStep--
    }

    /** A recycled card's title: shown again, with no line limit left from the row before. */
    @JvmStatic
    fun resetLayout(titleView: TextView) {
        titleView.visibility = View.VISIBLE
        titleView.maxLines = Int.MAX_VALUE
        titleView.ellipsize = TextUtils.TruncateAt.END
    }

    /** Same as [resetLayout]. */
    @JvmStatic
    fun reset(titleView: TextView) = resetLayout(titleView)

    /**
     * Readies a description for the maxLines just set on it: wrapped over several lines and cut
     * with an ellipsis at the last one.
     */
    @JvmStatic
    fun setMultiLine(textView: TextView) {
        textView.setSingleLine(false)
        textView.setHorizontallyScrolling(false)
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    /** Same as [setMultiLine], for a summary. */
    @JvmStatic
    fun prepareSecondary(textView: TextView) = setMultiLine(textView)

    /** Same as [setMultiLine], for a description measured on layout. */
    @JvmStatic
    fun prepareLayout(textView: TextView) = setMultiLine(textView)

    /**
     * Lays out a card's texts at the current font step: the title, the optional [subtitleView],
     * the source line [metaView] and the summary.
     */
    @JvmStatic
    fun applyLayout(titleView: TextView, subtitleView: TextView?, metaView: TextView?, summaryView: TextView?) {
        applyTextSize(titleView)
        subtitleView?.let { applyTextSize(it) }
        metaView?.let { applyTextSize(it) }
        summaryView?.let { applyTextSize(it) }
    }

    /**
     * Lays out a card's title, optional [subtitleView] and description at the current font step;
     * a collapsed card shows its title alone.
     */
    @JvmStatic
    fun applyCardLayout(titleView: TextView, subtitleView: TextView?, collapsed: Boolean, descriptionView: TextView?) {
        applyLayout(titleView, subtitleView, null, descriptionView)
        if (collapsed) {
            descriptionView?.visibility = View.GONE
        }
    }

    /** Sets the view's size from the size its layout gave it (kept in its tag on first use). */
    private fun applyTextSize(view: TextView) {
        val base = view.getTag(TAG_BASE_SIZE) as? Float ?: view.textSize.also { view.setTag(TAG_BASE_SIZE, it) }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, base * (1f + fontStep * STEP_SCALE))
    }

    /** Tag key of a text view's layout size. */
    private val TAG_BASE_SIZE = R.id.article_text_base_size
}
