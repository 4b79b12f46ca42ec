package app.dradavo

/**
 * The download state of one library item. The item keeps its state object in
 * [MyLibraryItem.stateMachine]; a state acts on the flags of its [item] (not of the caller), so a
 * clone that shares the state object changes the original's flags.
 */
abstract class ItemStateMachine(@JvmField val item: MyLibraryItem) {

    /** Stops the running download of the item: its active bit (0x2) is cleared. */
    abstract fun pause()

    /** Marks the item as waiting for its content (true) or not (false). */
    abstract fun setLoading(loading: Boolean)

    /** True while the item waits for its content to be downloaded. */
    abstract fun isLoading(): Boolean
}
