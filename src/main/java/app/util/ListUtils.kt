package app.util

object ListUtils {

    /** The two lists hold equal elements in the same order. */
    fun sameContent(first: List<*>, second: List<*>): Boolean = first == second
}
