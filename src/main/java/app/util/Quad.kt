package app.util

/**
 * Four values held together, as [Pair] and [Triple] do for two and three (Resource.toQuad).
 */
data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
