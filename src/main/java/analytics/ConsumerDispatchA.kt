/*
 * Wraps a Kotlin function as an RxJava Consumer; every branch ends by passing the item to that
 * function.
 */
package analytics

import app.ui3.OemOrderFragment

class ConsumerDispatchA<T>(private val branch: Int, private val action: (T) -> Any?) : io.reactivex.functions.Consumer<T> {

    override fun accept(p0: T) {
        when (branch) {
            0 -> action(p0)
            1 -> action(p0)
            else -> {
                OemOrderFragment.requestCode
                action(p0)
            }
        }
    }
}
