/*
 * RxJava consumer that hands each item to the wrapped action. Every mode, including values outside
 * 0 to 3, invokes the action exactly once with the item.
 */
package app.catalog3

import app.pages.PageHost

internal class SwitchConsumer<T>(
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
            2 -> action.invoke(command)
            3 -> action.invoke(command)
            else -> action.invoke(command)
        }
    }
}
