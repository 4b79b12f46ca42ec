package com.evsanor.android.reading.simple

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import accounts.onboarding.ClickHandler
import app.images.ImageLoader
import com.bumptech.glide.Glide
import model.ArticleImage

/**
 * The strip of an article's images in the simple reader. Each image's view carries its
 * [ArticleImage] as its tag; a tap on it (accounts.onboarding.ClickHandler) goes to [bitmapGetter],
 * the article view that opens the image.
 */
class ArticleImages @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Told which image was tapped. */
    fun interface OnImageClickListener {
        fun onImageClick(image: ArticleImage)
    }

    /** Who opens a tapped image (null: taps do nothing). */
    var bitmapGetter: OnImageClickListener? = null

    /**
     * Shows [images] but the [header] (shown above the text; a copy of it matched by its address),
     * each at most [maxWidth] wide, loaded with Glide as [imageLoader] loads the app's images; the
     * strip hides without any.
     */
    fun bind(images: List<ArticleImage>?, header: ArticleImage?, imageLoader: ImageLoader?, maxWidth: Int) {
        removeAllViews()
        orientation = VERTICAL
        images?.filter { !it.url.isNullOrEmpty() && it.url != header?.url }?.forEach { image ->
            val view = ImageView(context)
            view.adjustViewBounds = true
            view.maxWidth = maxWidth
            view.tag = image
            view.setOnClickListener(ClickHandler(3, this))
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            Glide.with(this).load(image.url).into(view)
        }
        visibility = if (childCount > 0) VISIBLE else GONE
    }
}
