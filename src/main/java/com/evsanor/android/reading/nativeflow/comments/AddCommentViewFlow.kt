package com.evsanor.android.reading.nativeflow.comments

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.nacion2.xalokpaper2.R

/**
 * The add-comment flow laid over a comment thread: a bar with back, its title and Post, over the
 * comment's form. It lays itself over [threadView] (whose pendingAction, the back button's, takes
 * it away again).
 */
class AddCommentViewFlow(context: Context, threadView: RawCommentsThreadView) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.add_comment_view_flow, this, true)
        isClickable = true
        threadView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
