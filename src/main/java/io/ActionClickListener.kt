/*
 * Dispatches one click on an integer action code fixed at construction, casting target to the type
 * that code expects; a target of the wrong type throws ClassCastException.
 */
package io

import android.view.View
import com.evsanor.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView
import app.dialogs.ActionSheetDialog

class ActionClickListener(
    private val action: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val adapter = target as SearchResultsArticlesAdapter
                // Nothing happens if viewModelRef.get() returns null.
                adapter.viewModelRef.get()?.submitPendingQuery()
            }
            1 -> {
                val view = target as ArticleDetailsView
                ArticleDetailsView.handleClick(view)
            }
            2 -> {
                val view = target as RawCommentsThreadView
                val pendingAction = view.pendingAction
                // View.post returns false when the runnable could not be queued, and then the
                // action runs directly on this thread instead of being lost.
                if (!view.post(pendingAction)) pendingAction.run()
            }
            else -> {
                val view = target as ActionSheetDialog
                view.listener?.onActionSelected()
                view.dismiss()
            }
        }
    }
}
