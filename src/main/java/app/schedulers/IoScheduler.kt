package app.schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the app's Rx chains run on, under the names its callers use: [io] (and [scheduler])
 * for network and disk work, [computation] for CPU work, [main] for the UI thread.
 */
object IoScheduler {
    @JvmStatic
    val io: Scheduler
        get() = Schedulers.io()

    /** The same as [io]. */
    @JvmStatic
    val scheduler: Scheduler
        get() = Schedulers.io()

    @JvmStatic
    val computation: Scheduler
        get() = Schedulers.computation()

    @JvmStatic
    val main: Scheduler
        get() = AndroidSchedulers.mainThread()
}
