package app.catalog

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Hands a Kotlin function that turns a value into an Observable (ListFlattener: a list into its
 * items) to RxJava's flatMapObservable. Every kind applies the function as it is.
 */
class ListFlattenAdapter(@JvmField val kind: Int, @JvmField val function: (Any?) -> Any?) :
    Function<Any?, ObservableSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): ObservableSource<Any?> = function(value) as ObservableSource<Any?>
}
