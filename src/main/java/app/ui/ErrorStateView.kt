package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.nacion2.xalokpaper2.R

/** A screen's error state: a message in place of content that failed to load; hidden until [showError]. */
class ErrorStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    fun showError() {
        setText(R.string.error_state_message)
        visibility = View.VISIBLE
    }
}
