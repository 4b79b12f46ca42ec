package com.evsanor.android.oem.publications.thumbnail.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

/**
 * The thumbnail on the order screen: an image ([thumbnailImage]) that tells its [Listener]
 * each time a picture is set or cleared. Without a picture the masthead's title views the screen
 * hands over ([mFourPaneMastheadTextView], [mTitleTextView]) are shown in its place; with one they
 * are hidden.
 */
class OrderThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Hears when the thumbnail's picture changes. */
    interface Listener {
        /** [loaded] is true when the thumbnail now shows a picture, false when it was cleared. */
        fun onThumbnailChanged(view: OrderThumbnailView, drawable: Drawable?, loaded: Boolean)
    }

    /** The masthead title shown when there is no picture. */
    var mFourPaneMastheadTextView: View? = null

    /** The publication's title or logo shown when there is no picture. */
    var mTitleTextView: View? = null

    private var listener: Listener? = null

    /** The image the picture is loaded into. */
    val thumbnailImage: AppCompatImageView = object : AppCompatImageView(context) {
        override fun setImageDrawable(drawable: Drawable?) {
            super.setImageDrawable(drawable)
            onPictureChanged(drawable)
        }
    }

    init {
        thumbnailImage.adjustViewBounds = true
        addView(thumbnailImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun onPictureChanged(drawable: Drawable?) {
        val loaded = drawable != null
        val titleVisibility = if (loaded) View.INVISIBLE else View.VISIBLE
        mFourPaneMastheadTextView?.visibility = titleVisibility
        mTitleTextView?.visibility = titleVisibility
        listener?.onThumbnailChanged(this, drawable, loaded)
    }
}
