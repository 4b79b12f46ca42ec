package util

/**
 * Small collection helpers of the view holders.
 */
object CollectionsUtil {
    /** The given values as a fixed-order list (e.g. the slot view ids of a group holder). */
    @JvmStatic
    fun <T> asList(vararg values: T): List<T> = values.toList()
}
