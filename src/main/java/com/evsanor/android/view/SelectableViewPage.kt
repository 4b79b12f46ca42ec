package com.evsanor.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import device.DeviceInfo

/**
 * A page's thumbnail in a page selection (pages to save or share): its picture arrives as a bitmap
 * once loaded (app.authorization.ResultConsumer), and a tap toggles whether the page is checked
 * (app.ui.widgets.PageCheckListener). A checked page is drawn framed and tinted.
 */
class SelectableViewPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(0x21, 0x96, 0xF3)
        strokeWidth = DeviceInfo.dpToPx(3).toFloat()
    }
    private val tintPaint = Paint().apply {
        color = Color.argb(0x40, 0x21, 0x96, 0xF3)
    }

    /** Whether the page is in the selection; the caller redraws the view after a change. */
    var isChecked: Boolean = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isChecked) {
            val w = width.toFloat()
            val h = height.toFloat()
            canvas.drawRect(0f, 0f, w, h, tintPaint)
            val inset = framePaint.strokeWidth / 2
            canvas.drawRect(inset, inset, w - inset, h - inset, framePaint)
        }
    }
}
