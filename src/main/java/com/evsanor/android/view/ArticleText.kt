package com.evsanor.android.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.di.ServiceLocator
import app.ui.widgets.ArticleTextLongClickListener

/**
 * An article's text, a paragraph a text view: a long press on a paragraph selects it and opens
 * the text's menu (copy, select all and, unless sharing is off, share:
 * [ArticleTextLongClickListener]); the menu's dismissal clears the selection.
 */
class ArticleText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The paragraphs selected, in their order in the text. */
    @JvmField val selection = ArrayList<TextView>()

    init {
        orientation = VERTICAL
    }

    /** Adds a paragraph of [text]; its long press opens the menu. */
    fun addParagraph(text: CharSequence): TextView {
        val paragraph = TextView(context)
        paragraph.text = text
        paragraph.setOnLongClickListener(ArticleTextLongClickListener(this, paragraph))
        addView(paragraph)
        return paragraph
    }

    /** Selects [textView]'s paragraph (highlighted). */
    fun beginSelection(textView: TextView) {
        if (!selection.contains(textView)) selection.add(textView)
        textView.setBackgroundColor(SELECTION_COLOR)
    }

    /** Selects every paragraph. */
    fun selectAll() {
        for (i in 0 until childCount) (getChildAt(i) as? TextView)?.let { beginSelection(it) }
    }

    /** The selected paragraphs' text, in the text's order, a line apart. */
    fun selectedText(): String =
        (0 until childCount).mapNotNull { getChildAt(it) as? TextView }.filter { it in selection }
            .joinToString("\n") { it.text }

    fun clearSelection() {
        selection.forEach { it.setBackgroundColor(Color.TRANSPARENT) }
        selection.clear()
    }

    companion object {
        /** The id of the text's context menu. */
        @JvmField val MENU_ID = 1

        private val SELECTION_COLOR = Color.argb(0x40, 0x33, 0x99, 0xFF)

        /** A string of the app's resources (the menu's items). */
        @JvmStatic
        fun getString(resId: Int): String = ServiceLocator.getInstance().appContext.getString(resId)
    }
}
