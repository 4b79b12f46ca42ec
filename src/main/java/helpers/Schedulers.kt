package helpers

import app.callbacks.DefaultCallbacks
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/** The callbacks the screens give their observers where they need none of their own. */
object Schedulers {
    /** Logs the error. */
    @JvmField val errorHandler: Consumer<Throwable> = DefaultCallbacks.errorHandler
    /** Does nothing at the end of a stream. */
    @JvmField val completeAction: Action = Functions.EMPTY_ACTION
}
