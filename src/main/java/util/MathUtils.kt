package util

object MathUtils {
    /** The value [fraction] of the way from [end] to [start] (1 gives [start]), not below [floor]. */
    @JvmStatic
    fun interpolate(start: Float, end: Float, fraction: Float, floor: Float): Float =
        maxOf(floor, end + (start - end) * fraction)
}
