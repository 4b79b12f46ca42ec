package app.util

/**
 * Four values kept together, the four-way form of Pair (Resource.toQuad gives the current data of
 * four resources in one).
 */
data class Quad<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
