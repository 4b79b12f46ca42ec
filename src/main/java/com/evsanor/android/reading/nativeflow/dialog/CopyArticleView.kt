package com.evsanor.android.reading.nativeflow.dialog

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

/** The copy-article dialog's view: the article's text in [textView], selectable, so that it can be copied. */
class CopyArticleView(context: Context) : FrameLayout(context) {

    val textView: TextView = TextView(context).apply { setTextIsSelectable(true) }.also { addView(it) }
}
