package app.ui2

/** The app's executors by use: background work (clean-ups, collection) runs on the common pool. */
object AppExecutors {
    @JvmField
    val background: ThreadPoolHelper = ThreadPoolHelper.COMMON
}
