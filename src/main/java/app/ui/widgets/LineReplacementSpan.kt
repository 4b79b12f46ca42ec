/*
 * Replaces its text range with a horizontal line drawn along the top of the line box, lineWidth
 * pixels long from the canvas origin.
 */
package app.ui.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class LineReplacementSpan(private val lineWidth: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence,
                         start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reports one pixel whatever the text, so the replaced characters take almost no room.
        return 1
    }

    override fun draw(canvas: Canvas, text: CharSequence,
                      start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val parent = (lineWidth).toFloat()
        canvas.drawLine(0f, top.toFloat(), parent, top.toFloat(), paint)
    }
}
