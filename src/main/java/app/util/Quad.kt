package app.util

/**
 * Four values together, as Pair and Triple hold two and three (Resource.toQuad gives the data of
 * four resources).
 */
data class Quad<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
)
