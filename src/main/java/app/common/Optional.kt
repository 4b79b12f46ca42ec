package app.common

/**
 * A value that may be missing, for Rx streams, which carry no nulls: EMPTY stands for "none"
 * (a missing or failed masthead, say), so a zip still emits.
 */
class Optional<out T>(val value: T?) {
    companion object {
        @JvmField
        val EMPTY: Optional<Nothing> = Optional(null)
    }
}
