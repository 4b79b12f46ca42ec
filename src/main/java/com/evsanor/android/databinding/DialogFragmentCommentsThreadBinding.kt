/*
 * Inflates the comments thread dialog layout and keeps its root FrameLayout, together with the
 * thread view found by its id, for the dialog fragment to read.
 */
package com.evsanor.android.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView
import com.nacion2.xalokpaper2.R

/** The views of R.layout.dialog_fragment_comments_thread: the comments dialog's thread. */
class DialogFragmentCommentsThreadBinding(
    private val rootView: FrameLayout,
    @JvmField val commentsLayout: CommentsThreadView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFragmentCommentsThreadBinding {
            val root = inflater.inflate(R.layout.dialog_fragment_comments_thread, parent, false) as FrameLayout
            // Inflation never attaches, so attaching here adds the root exactly once; a null
            // parent with attachToParent true just skips the add.
            if (attachToParent) parent?.addView(root)
            return DialogFragmentCommentsThreadBinding(root, root.findViewById(R.id.comments_layout))
        }
    }
}
