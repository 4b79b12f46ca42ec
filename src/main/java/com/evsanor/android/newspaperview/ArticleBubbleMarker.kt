/*
 * Draws a numbered speech bubble over an article's area on a zoomable page and tests that area for
 * visibility. draw caches one bitmap and rebuilds it only when the scale, the comment id or the
 * bitmap changes, then draws it at the zoomed top-right corner of the bounds. intersects scales
 * the same bounds by the zoom.
 */
package com.evsanor.android.newspaperview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import model.Article
import app.ui.widgets.CommentBubble
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import app.di.ServiceLocator
import logging.Logger
import kotlin.math.ceil
import kotlin.math.sqrt

class ArticleBubbleMarker(comment: Article) : CommentBubble(comment), MarkerItem {
    // CommentBubble keeps them as bounds and comment.
    private val mRect get() = bounds
    private val mArticle get() = comment

    override fun boundsRect(): RectF {
        return mRect
    }

    override fun draw(
        canvas: Canvas,
        leftTopX: Float,
        leftTopY: Float,
        newZoom: Float,
        minZoom: Float,
        isSelected: Boolean,
        top: Float
    ): RectF? {
        val id = commentId

        // An id of 0 draws nothing.
        if (id == 0)
            return null

        if (scale != newZoom || index != id || bitmap == null) {
            val s = newZoom / minZoom
            // With s = 2 and density 2, len is 16 px, which sets the padding and tail size, and d
            // = len/√2 ≈ 11.3 px is the corner radius.
            val len = 4 * s * DeviceInfo.density
            val d = sqrt(len * len / 2f)
            val textSize: Float = ServiceLocator.getInstance().appContext.resources
                .getDimension(R.dimen.bubble_text_size).toInt() * s
            val text = Integer.toString(id)
            textPaint.textSize = textSize

            val bounds = Rect()
            textPaint.getTextBounds(text, 0, text.length, bounds)

            if (bounds.width() < bounds.height()) {
                bounds.right = bounds.left + bounds.height()
            }

            // Text widened to 30×30 px with len 16 gives 62 by 78 px: len of padding on each side
            // plus one more len below for the tail.
            val rect = RectF(
                0f, 0f,
                bounds.width() + 2 * len,
                bounds.height() + 2 * len + len
            )

            bitmap?.recycle()
            bitmap = null

            try {
                val width = ceil(rect.width().toDouble()).toInt()
                val height = ceil(rect.height().toDouble()).toInt()

                if (width < 1 || height < 1)
                    return null

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

                // Scale and index change only after createBitmap succeeds, so a failed or
                // too-small build leaves bitmap null and the next call tries again.
                scale = s
                index = id
            } catch (e: Throwable) {
                Logger.log(e)
                return null
            }

            val canvas = Canvas(bitmap!!)

            // rounded body with a tail at the bottom-left corner
            val path = Path()
            val corners = d

            path.addRoundRect(
                RectF(0f, 0f, rect.width(), rect.height() - len),
                corners,
                corners,
                Path.Direction.CCW
            )
            path.moveTo(0f, rect.height() - 2 * len)
            path.lineTo(0f, rect.height())
            path.lineTo(len, rect.height() - len)
            path.close()

            // A tie between hates and likes uses likePaint.
            canvas.drawPath(path, if (mArticle.hateCount > mArticle.likeCount)
                hatePaint
            else
                likePaint
            )
            canvas.drawText(text, rect.width() / 2, len + bounds.height(), textPaint)

            canvas.save()
        }
        // The bitmap is centred on the right edge of the bounds with its bottom on their top edge,
        // and draw returns null in every case.
        bitmap?.let { bitmap ->
            mRect?.let { bounds ->
                canvas.drawBitmap(
                    bitmap,
                    leftTopX + bounds.right * newZoom - bitmap.width / 2,
                    leftTopY + bounds.top * newZoom - this@ArticleBubbleMarker.bitmap!!.height,
                    null
                )
            }
        }
        return null
    }

    override fun intersects(canvasRect: RectF, newZoom: Float): Boolean {
        val cRc = mRect

        val r = RectF(
            cRc.left * newZoom,
            cRc.top * newZoom,
            cRc.right * newZoom,
            cRc.bottom * newZoom
        )
        // intersect changes only the local copy r, not the bounds.
        return r.intersect(canvasRect)
    }

    override fun article(): Any {
        return mArticle
    }
}
