package app.jobs

/**
 * A job run later, whose [callback] is told when it has run; [completed] is set first, so the
 * callback already sees the job as done.
 */
class ScheduledJob(@JvmField val callback: Callback) {

    @JvmField
    @Volatile
    var completed: Boolean = false

    /** Told once the job has run. */
    fun interface Callback {
        fun onComplete()
    }
}
