package com.evsanor.android.newspaperview

import android.graphics.Canvas
import android.graphics.RectF

/** A mark drawn over a page of the page reader (e.g. an article's comment bubble), in page units. */
interface MarkerItem {
    /** The marked area of the page. */
    fun boundsRect(): RectF

    /**
     * Draws the mark with the page's top left corner at ([leftTopX], [leftTopY]) and the page scaled
     * by [newZoom] ([minZoom]: the zoom that fits the page). Returns the area it takes, or null.
     */
    fun draw(canvas: Canvas, leftTopX: Float, leftTopY: Float, newZoom: Float, minZoom: Float, isSelected: Boolean, top: Float): RectF?

    /** True when the mark, scaled by [newZoom], is within [canvasRect]. */
    fun intersects(canvasRect: RectF, newZoom: Float): Boolean

    /** What the mark stands for (its article). */
    fun article(): Any
}
