package analytics

import app.ui3.OemOrderFragment

/**
 * Wraps a Kotlin function as an RxJava Consumer. Each branch hands the item to it, including
 * branch 2, which first reads OemOrderFragment.requestCode.
 */
class ConsumerDispatchC<T>(private val branch: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    override fun accept(t: T) {
        when (branch) {
            0 -> action(t)
            1 -> action(t)
            2 -> {
                OemOrderFragment.requestCode
                action(t)
            }
            3 -> action(t)
            else -> action(t)
        }
    }
}
