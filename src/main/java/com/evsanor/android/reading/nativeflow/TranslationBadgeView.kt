/*
 * A compound view, inflated from view_translation_badge, that shows a label, an optional icon and
 * a progress spinner for a Resource<Boolean> translation state. bindState drives all changes:
 * Loading shows the spinner and the translating text, Success(true) hides the spinner and shows
 * the translated text, and any other state hides the whole badge. mode is read on every bindState
 * call and only decides whether the icon is toggled, so change it before binding. Click listeners
 * go to the inner container instead of this layout.
 */
package com.evsanor.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nacion2.xalokpaper2.R
import app.ui2.Resource

/**
 * A badge showing the translation state of an article.
 *
 * @property mode with [Mode.AUTO_TRANSLATION] the icon is hidden while translating and shown once translated,
 *  with [Mode.DEFAULT] the icon is left as it is.
 */
class TranslationBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    var mode = Mode.DEFAULT
    private val badgeContainer: View
    private val textView: AppCompatTextView
    private val imageView: ImageView
    private val progressBar: ProgressBar

    init {
        // With attachToRoot set to true, inflate returns this layout itself, so the lookups below
        // search the newly added children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_translation_badge, this, true)
        badgeContainer = view.findViewById(R.id.badge_container)
        textView = view.findViewById(R.id.text_view)
        imageView = view.findViewById(R.id.image_view)
        // The icon and spinner start hidden, so only the text shows until bindState runs.
        imageView.visibility = View.GONE
        progressBar = view.findViewById(R.id.progress_bar)
        progressBar.visibility = View.GONE
        imageView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    fun bindState(resource: Resource<Boolean>) {
        when (resource) {
            is Resource.Loading -> {
                // In DEFAULT mode the icon keeps whatever visibility it already had.
                if (mode == Mode.AUTO_TRANSLATION) imageView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                textView.text = context.getString(R.string.translation_badge_translating)
                visibility = View.VISIBLE
            }

            is Resource.Success -> {
                // Success(false) means there is no translation to report, so the badge is hidden
                // instead of labelled.
                if (resource.data) {
                    if (mode == Mode.AUTO_TRANSLATION) imageView.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    textView.text = context.getString(R.string.translation_badge_translated)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            else -> {
                // Only this outer view is hidden here, so the icon and spinner keep their last
                // visibility until the next Loading or Success(true).
                visibility = View.GONE
            }
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener is set on badge_container, so taps are handled by that inner view.
        badgeContainer.setOnClickListener(l)
    }

    enum class Mode {
        AUTO_TRANSLATION,
        DEFAULT
    }
}
