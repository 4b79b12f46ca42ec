package app.pages.navigation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.comments.CommentsFormatter

/** One page of an issue with its comments' counts, formatted by the injected formatter. */
class PageViewer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    lateinit var commentsFormatter: CommentsFormatter
}
