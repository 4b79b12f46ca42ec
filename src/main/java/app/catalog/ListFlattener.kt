/*
 * Turns a list into an Observable that emits each element in order.
 */
package app.catalog

object ListFlattener : Function1<Any?, Any?> {
    override fun invoke(list: Any?): Any? = io.reactivex.Observable.fromIterable(list as List<*>)
}
