package app.catalog

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Hands a Kotlin function that loads more for each value as an Observable (NewspaperCollectionsLoader:
 * a publication's collections) to RxJava's flatMap. Every kind applies the function as it is.
 */
class ServiceLoaderAdapter(@JvmField val kind: Int, @JvmField val function: (Any?) -> Any?) :
    Function<Any?, ObservableSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): ObservableSource<Any?> = function(value) as ObservableSource<Any?>
}
