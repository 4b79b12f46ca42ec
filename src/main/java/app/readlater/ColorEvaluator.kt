package app.readlater

import android.animation.ArgbEvaluator

/** Blends two ARGB colours. */
object ColorEvaluator {

    private val argb = ArgbEvaluator()

    /** The colour [fraction] of the way from [start] (0) to [end] (1), each channel blended. */
    @JvmStatic
    fun evaluate(fraction: Float, start: Int, end: Int): Int =
        argb.evaluate(fraction.coerceIn(0f, 1f), start, end) as Int
}
