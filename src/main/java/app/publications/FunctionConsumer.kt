/*
 * Rx consumer that passes each value to action; every kind takes the same path.
 */
package app.publications

import io.reactivex.functions.Consumer

class FunctionConsumer(val kind: Int, val action: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> action(arg)
            else -> action(arg)
        }
    }

}
