package com.evsanor.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.nacion2.xalokpaper2.R

/**
 * The status area a list shows in place of its content: a spinner with an optional message while
 * loading, a message (with a title or an icon) when there is nothing to show, and a retry
 * [button] after an error that can be retried. The screens set the button's click listener.
 */
class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context)
    private val icon = ImageView(context)
    private val titleView = TextView(context)
    private val messageView = TextView(context)

    /** The retry button, shown only for a retryable error. */
    val button: Button = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        messageView.gravity = Gravity.CENTER
        titleView.gravity = Gravity.CENTER
        button.setText(R.string.btn_retry)
        listOf(progress, icon, titleView, messageView, button).forEach {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /** Shows the spinner, with [message] under it when there is one. */
    fun showLoading(message: String? = null) {
        reset()
        progress.visibility = View.VISIBLE
        setText(messageView, message)
        visibility = View.VISIBLE
    }

    /** Shows [message]; the retry button only when [retryable]. */
    fun showMessage(message: String?, retryable: Boolean) {
        reset()
        setText(messageView, message)
        button.visibility = if (retryable) View.VISIBLE else View.GONE
        visibility = View.VISIBLE
    }

    /** An error: its message, and the retry button when it can be retried. */
    fun showError(message: String?, retryable: Boolean) = showMessage(message, retryable)

    /** The same as [showError]. */
    fun error(message: String?, retryable: Boolean) = showMessage(message, retryable)

    /** An information state: [iconRes] above [message], no retry. */
    fun setInfo(iconRes: Int, message: String?) {
        reset()
        if (iconRes != 0) {
            icon.setImageResource(iconRes)
            icon.visibility = View.VISIBLE
        }
        setText(messageView, message)
        visibility = View.VISIBLE
    }

    /** A titled error: [title] above [message], with the retry button. */
    fun set(title: String?, message: String?) {
        reset()
        setText(titleView, title)
        setText(messageView, message)
        button.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /** The spinner; a row being recycled stops it. */
    val loader = Loader()

    inner class Loader {
        /** Stops and hides the spinner. */
        fun stop() {
            progress.visibility = View.GONE
        }
    }

    /** Hides the whole status area. */
    fun hide() {
        visibility = View.GONE
    }

    private fun reset() {
        progress.visibility = View.GONE
        icon.visibility = View.GONE
        titleView.visibility = View.GONE
        messageView.visibility = View.GONE
        button.visibility = View.GONE
    }

    private fun setText(view: TextView, text: String?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
