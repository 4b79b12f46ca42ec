/*
 * Inflates a thumbnail layout into a frame, with subclasses able to swap the layout through
 * layoutId. It then checks whether the thumbnail view has fixed dimensions and, if so, turns on
 * explicit-size mode, which currently does nothing.
 */
package com.evsanor.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.nacion2.xalokpaper2.R

open class FeaturedDocumentThumbnailView : FrameLayout {

    /**
     * Runs after the FrameLayout constructor but before subclass initializers, so an overridden
     * layoutId must not rely on subclass fields.
     */
    init {
        LayoutInflater.from(context).inflate(layoutId, this)

        // Both width and height must be something other than WRAP_CONTENT. A fixed size or
        // MATCH_PARENT on each counts.
        if (findViewById<View>(R.id.thumbnail).layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                findViewById<View>(R.id.thumbnail).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            setThumbnailSizeExplicit(true)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    open val layoutId: Int
        get() = R.layout.thumbnail_view

    fun setThumbnailSizeExplicit(explicitSizeMode: Boolean) {
        // Intentionally left empty.
    }
}
