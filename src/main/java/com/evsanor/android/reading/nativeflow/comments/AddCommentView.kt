package com.evsanor.android.reading.nativeflow.comments

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.di.TitleWeightCalculator
import com.nacion2.xalokpaper2.R

/**
 * The form of a new comment: its text and the images attached to it (each shown under the text).
 */
class AddCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Set by the graph (ArticleComponent.injectAddComment). */
    @JvmField var commentsService: Any? = null

    /**
     * The form's answers from its requests, on the main thread: 200005 a request ended (the form
     * can be used again), 500001 it failed (obj: the error; the reader is told).
     */
    val messageHandler = Handler(Looper.getMainLooper()) { message ->
        when (message.what) {
            200005 -> {
                isEnabled = true
                true
            }
            500001 -> {
                Toast.makeText(context, R.string.error_connection, Toast.LENGTH_LONG).show()
                true
            }
            else -> false
        }
    }

    /** The form's answers under the view's handler name (the posters send their messages there). */
    override fun getHandler(): Handler = messageHandler

    /** The article the comment is posted to (set with the form, before a post). */
    lateinit var article: model.Article

    /** The data of the comment the form posts (its thread's ids, as the server sent them). */
    @JvmField var commentData = app.comments.model.CommentData()

    /** The form's running requests; cleared when the form leaves the window. */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /** The images attached so far, in the order they were picked. */
    val attachments = ArrayList<Uri>()

    private val textView = EditText(context)
    private val attachmentsLayout = LinearLayout(context)

    /** Told of each change of the comment's text. */
    interface Listener {
        fun onTextChanged(text: CharSequence)
    }

    @JvmField var listener: Listener? = null

    /** The comment this one replies to, or the comment being edited (one of them, or neither). */
    @JvmField var replyTo: app.comments.model.Comment? = null
    @JvmField var editedComment: app.comments.model.Comment? = null

    /** The comment's text as typed. */
    val text: CharSequence get() = textView.text

    /** The thread the comment goes to. */
    fun setCommentsThread(thread: app.comments.model.CommentData) {
        commentData = thread
    }

    fun setReplyTo(comment: app.comments.model.Comment) {
        replyTo = comment
    }

    /** The form starts with the edited comment's text. */
    fun setEditedComment(comment: app.comments.model.Comment) {
        editedComment = comment
        textView.setText(comment.text)
    }

    init {
        textView.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable) {
                listener?.onTextChanged(s)
            }
        })
        orientation = VERTICAL
        id = R.id.add_comment_view
        textView.minLines = 3
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(attachmentsLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        TitleWeightCalculator.instance.injectAddComment(this)
    }

    /** The picked attachment (the comments dialog's activity result): attached as an image. */
    fun onAttachmentSelected(uri: Uri?) = attachImage(uri)

    /** Attaches the picked image (null: nothing was picked). */
    fun attachImage(uri: Uri?) {
        if (uri == null || uri in attachments) return
        attachments.add(uri)
        val size = (96 * resources.displayMetrics.density).toInt()
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setImageURI(uri)
        attachmentsLayout.addView(image, LayoutParams(size, size))
    }
}
