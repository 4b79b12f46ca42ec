package app.mylibrary

import io.reactivex.functions.Consumer

// sw selects the action: 0 pauses the controller, any other value forwards to the wrapped function
class SwitchConsumer(private val sw: Int, val target: Any?) : Consumer<Any> {
    override fun accept(value: Any?) {
        if (sw != 0) {
            (target as Function1<Any?, Any>).invoke(value)
            return
        }
        // With sw 0, target must be a MyLibraryController or this cast throws.
        val switchValue = target as MyLibraryController

        // Errors from onPause are caught and passed to w10.a_2.a instead of propagating.
        try {
            switchValue.onPause()
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
        }
    }
}
