package com.evsanor.android.ui

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * The order screen's gesture overlay over the thumbnail: a downward fling closes the screen as the
 * back key does; the overlay keeps each touch sequence it receives so that a fling can be seen,
 * and passes a tap on to the thumbnail under it.
 */
class GestureListener(private val fragment: OrderFragment) : View.OnTouchListener {

    private var detector: GestureDetector? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val gestures = detector ?: GestureDetector(v.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                val start = e1 ?: return false
                val dy = e2.y - start.y
                if (dy > 0 && abs(dy) > abs(e2.x - start.x) && velocityY > MIN_FLING_VELOCITY) {
                    fragment.activity?.onBackPressed()
                    return true
                }
                return false
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean = fragment.binding.orderThumbnail.performClick()
        }).also { detector = it }
        gestures.onTouchEvent(event)
        return true
    }

    private companion object {
        const val MIN_FLING_VELOCITY = 1000f
    }
}
