/*
 * RxJava consumer that passes each item to the wrapped action once, whatever the mode value,
 * including unlisted ones.
 */
package app.catalog3

import app.pages.PageHost

internal class SwitchConsumerTwo<T>(
    private val mode: Int,
    private val action: (T) -> Unit
) : io.reactivex.functions.Consumer<T> {
    override fun accept(command: T) {
        when (mode) {
            0 -> action.invoke(command)
            1 -> {
                val pageCount = PageHost.pageCount
                action.invoke(command)
            }
            else -> action.invoke(command)
        }
    }
}
