/*
 * Adapts one function to both RxJava Consumer and Function; apply casts the result by kind to a
 * CompletableSource for 0, a SingleSource for 1, or a CatalogLoader.Result for any other kind.
 */
package app.books

class FunctionAdapter2(private val kind: Int, private val f: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?>,
    io.reactivex.functions.Function<Any?, Any?> {
    override fun accept(t: Any?) {
        f(t)
    }

    override fun apply(t: Any?) =
        when (kind) {
            0-> f(t) as io.reactivex.CompletableSource
            1 -> f(t) as io.reactivex.SingleSource<*>
            else -> f(t) as app.mylibrary.CatalogLoader.Result
        }
}
