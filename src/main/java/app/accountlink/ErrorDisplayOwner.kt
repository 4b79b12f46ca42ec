package app.accountlink

/**
 * Shows the progress and errors of its requests ([ReaderState]) to the screen.
 */
interface ErrorDisplayOwner {

    fun dispatch(state: ReaderState)

    /** Zips two answers into a Pair. */
    class PairCombiner : (Any?, Any?) -> Any? {
        override fun invoke(first: Any?, second: Any?): Any? = Pair(first, second)
    }
}
