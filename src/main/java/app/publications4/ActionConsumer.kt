/*
 * An Rx Consumer that passes each accepted value to the environment lambda; both step branches
 * invoke it the same way.
 */
package app.publications4

import io.reactivex.functions.Consumer

internal class ActionConsumer(val step: Int, val environment: (Any?) -> Any?) : Consumer<Any> {

    override fun accept(t: Any) {
        when (step) {
            0 -> { //MyLibraryViewModel
                environment.invoke(t)
            }
            else -> {
                environment.invoke(t)
            }
        }
    }
}
