/*
 * RxJava error mapper that replaces any Throwable with an empty list.
 */
package app.publications

import io.reactivex.functions.Function

class EmptyOnErrorFunction : Function<Throwable, List<*>> {

    override fun apply(error: Throwable): List<*> {
        return emptyList<Any>()
    }
}
