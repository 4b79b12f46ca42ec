package app.dradavo

/**
 * The state a library item starts in. [state] is one of [IDLE], [LOADING] or [PAUSED].
 */
class LibraryItemStateMachine(item: MyLibraryItem, @JvmField var state: Int) : ItemStateMachine(item) {

    /**
     * Clears the active bit in memory only; the caller stores the flags (setActive stores them
     * before pausing).
     */
    override fun pause() {
        val flags = item.statusFlags
        flags.set(flags.get() and 0x2.inv())
        state = PAUSED
    }

    override fun setLoading(loading: Boolean) {
        state = if (loading) LOADING else IDLE
    }

    override fun isLoading(): Boolean = state == LOADING

    companion object {
        const val IDLE = 0
        const val LOADING = 1
        const val PAUSED = 2
    }
}
