/*
 * Dispatches a view click by type code, and each type expects obj to be a different class. Code 0
 * closes a BaseUserInfoView, 1 toggles a book description between collapsed and expanded, and 2
 * opens the page toolbar's More item. Any other code shows a dialog that asks for a video URL for
 * a comment, or shows a connectivity error toast when offline.
 */
package app.ui.listeners

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.nacion2.xalokpaper2.R
import com.evsanor.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.newspaperview.PageViewToolbar
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import common.SimpleDialogListener
import core.AppServices
import dialogs.DialogButtonListener
import events.ToolbarEvent
import network.Connectivity
import tasks.BookDescriptionTask
import tasks.CommentCallback
import app.threading.MainThread

/**
 * Passing obj that does not match the class cast for its type causes a ClassCastException on
 * click, not at construction.
 */
class ClickListener(type: Int, obj: Any) : View.OnClickListener {
    val type: Int
    val obj: Any
    override fun onClick(v: View?) {
        when (type) {
            2 -> PageViewToolbar.handleItemClick(
                ToolbarEvent.Button.More,
                (obj as PageViewToolbar).findViewById<View>(R.id.tools_more)
            )
            1 -> {
                val fragment = obj as BookDetailsFragment
                // Collapsing limits the description to 3 lines with a trailing ellipsis and posts
                // BookDescriptionTask 150 ms later on the main-thread handler. Expanding removes
                // the line limit and the ellipsis without posting anything.
                if (fragment.isDescriptionExpanded) {
                    fragment.showMoreView?.text = fragment.getString(R.string.books_description_show_more)
                    fragment.descriptionView?.maxLines = 3
                    fragment.descriptionView?.ellipsize = TextUtils.TruncateAt.END
                    // This is called before the handler is read on the next line.
                    MainThread.ensureHandler()
                    MainThread.handler.postDelayed(BookDescriptionTask(fragment), 150L)
                } else {
                    fragment.showMoreView?.text = fragment.getString(R.string.books_description_show_less)
                    fragment.descriptionView?.maxLines = Int.MAX_VALUE
                    fragment.descriptionView?.ellipsize = null
                }
                // The flag is flipped only after the views are updated, so the branch above acts
                // on the state from before the click.
                fragment.isDescriptionExpanded = !fragment.isDescriptionExpanded
            }
            0 -> (obj as BaseUserInfoView).closeHandler.close()
            else -> {
                val addCommentView = obj as AddCommentView
                // When offline, the toast is shown and no dialog is built.
                if (!Connectivity.isOnline()) {
                    Toast.makeText(
                        addCommentView.context,
                        AppServices.getInstance().context.getString(R.string.error_problem_internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val context = addCommentView.context
                    val callback = CommentCallback(2, addCommentView)
                    val builder = AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    val title = AppServices.getInstance().context.resources.getString(R.string.add_video)
                    val params = builder
                    params.setTitle(title)
                    params.setView(R.layout.article_comments_add_video_url)
                    val videoView = LayoutInflater.from(context)
                        .inflate(R.layout.article_comments_add_video_url, null, false)
                    params.setView(videoView)
                    // The input is looked up in the inflated view that the dialog shows, so the OK
                    // listener reads the text the user typed there.
                    val urlInput = videoView.findViewById<EditText>(R.id.comments_video_url)
                    // OK hands the comment callback and the URL field to DialogButtonListener, and
                    // Cancel uses SimpleDialogListener. Neither uses the click's view.
                    builder.setPositiveButton(android.R.string.ok, DialogButtonListener(0, callback, urlInput))
                    builder.setNegativeButton(android.R.string.cancel, SimpleDialogListener(1))
                    builder.show()
                }
            }
        }
    }

    init {
        this.type = type
        this.obj = obj
    }
}
