package com.evsanor.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import model.Article

/**
 * The stories related to an article, under it in the article's view: a heading, then one row per
 * story with its title. A tap on a row, or a long press, goes to the [Listener].
 */
class RelatedStoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told which story was tapped or long-pressed. */
    var listener: Listener? = null

    /** Told when the heading is tapped (the stories opened as their own list). */
    var headingListener: OnClickListener? = null

    init {
        orientation = VERTICAL
    }

    /** Shows [stories] under [heading]; with none, the view is hidden. */
    fun setStories(heading: String, stories: List<Article>) {
        removeAllViews()
        visibility = if (stories.isEmpty()) GONE else VISIBLE
        if (stories.isEmpty()) return
        addView(TextView(context).apply {
            text = heading
            textSize = 18f
            setPadding(0, PADDING, 0, PADDING)
            setOnClickListener(headingListener)
        })
        for (story in stories) {
            addView(TextView(context).apply {
                text = story.getTitle(true)?.text
                textSize = 16f
                setPadding(0, PADDING, 0, PADDING)
                setOnClickListener { listener?.onStoryClick(story) }
                setOnLongClickListener { view ->
                    listener?.onStoryLongClick(view, story)
                    true
                }
            })
        }
    }

    /** What the reader does on the stories. */
    interface Listener {
        fun onStoryClick(article: Article)

        fun onStoryLongClick(view: View, article: Article)
    }

    private companion object {
        const val PADDING = 12
    }
}
