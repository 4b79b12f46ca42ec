package com.airbnb.lottie.parser

import android.graphics.Color
import android.graphics.PointF
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.content.GradientColor
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.value.Keyframe
import com.airbnb.lottie.value.ScaleXY

/**
 * The app's access to Lottie's keyframe parsing, which Lottie keeps to its own package
 * (KeyframesParser and the value parsers' interface): the feed holder factory's animation value
 * parsers read their keyframes through it, each with the value parser of its kind.
 */
object KeyframesAccess {

    /** The gradient parser's settings: how many colour stops a gradient value has. */
    class GradientColors {
        var colorPoints: Int = 0
    }

    /** Float keyframes, the values multiplied by [scale]. */
    @JvmStatic
    fun floats(reader: JsonReader, composition: LottieComposition, scale: Float): MutableList<Keyframe<Float>> =
        KeyframesParser.parse(reader, composition, scale, FloatParser.INSTANCE, false)

    /** Integer keyframes, the values multiplied by [scale]. */
    @JvmStatic
    fun integers(reader: JsonReader, composition: LottieComposition, scale: Float): MutableList<Keyframe<Int>> =
        KeyframesParser.parse(reader, composition, scale, IntegerParser.INSTANCE, false)

    /** Point keyframes. */
    @JvmStatic
    fun points(reader: JsonReader, composition: LottieComposition): MutableList<Keyframe<PointF>> =
        KeyframesParser.parse(reader, composition, 1.0f, PointFParser.INSTANCE, false)

    /** Scale keyframes (multi-dimensional), the values multiplied by [scale]. */
    @JvmStatic
    fun scales(reader: JsonReader, composition: LottieComposition, scale: Float): MutableList<Keyframe<ScaleXY>> =
        KeyframesParser.parse(reader, composition, scale, ScaleXYParser.INSTANCE, true)

    /** Gradient keyframes of [settings]'s colour stops, the positions multiplied by [scale]. */
    @JvmStatic
    fun parse(reader: JsonReader, composition: LottieComposition, scale: Float, settings: GradientColors):
        MutableList<Keyframe<GradientColor>> =
        KeyframesParser.parse(reader, composition, scale, GradientColorParser(settings.colorPoints), false)

    /** [keyframe] with the values [start] and [end] instead of its own (same timing and easing). */
    @JvmStatic
    fun <T> withValues(keyframe: Keyframe<T>, composition: LottieComposition, start: T, end: T): Keyframe<T> =
        Keyframe(composition, start, end, keyframe.interpolator, keyframe.startFrame, keyframe.endFrame)

    /**
     * [gradient] with its stops at [positions]: the colour at each position is the gradient's own
     * there (blended between the two stops around it; before the first or after the last stop,
     * that stop's colour).
     */
    @JvmStatic
    fun copyWithPositions(gradient: GradientColor, positions: FloatArray): GradientColor {
        val stops = gradient.positions
        val colors = gradient.colors
        val result = IntArray(positions.size) { index ->
            val position = positions[index]
            when {
                stops.isEmpty() -> Color.TRANSPARENT
                position <= stops[0] -> colors[0]
                position >= stops[stops.size - 1] -> colors[stops.size - 1]
                else -> {
                    var i = 0
                    while (i < stops.size - 1 && stops[i + 1] < position) i++
                    val span = stops[i + 1] - stops[i]
                    val fraction = if (span > 0f) (position - stops[i]) / span else 0f
                    blend(colors[i], colors[i + 1], fraction)
                }
            }
        }
        return GradientColor(positions, result)
    }

    private fun blend(from: Int, to: Int, fraction: Float): Int {
        fun channel(shift: Int): Int {
            val a = (from shr shift) and 0xff
            val b = (to shr shift) and 0xff
            return (a + (b - a) * fraction).toInt() and 0xff
        }
        return (channel(24) shl 24) or (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
    }
}
