package com.evsanor.android.reading.simple

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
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
}
