/*
 * Adapts a two-argument Kotlin function to an RxJava BiFunction: both values are passed through,
 * and the result is cast to a nullable Pair.
 */
package app.accountlink

public class BiFunctionAdapter2 : io.reactivex.functions.BiFunction<Any, Any, Any?> {

    public constructor(combiner: ErrorDisplayOwner.PairCombiner) : super() {
        this.function = combiner
    }

    public override fun apply(t1: Any, t2: Any): Any? {
        val function = function
        return function.invoke(t1, t2) as Pair<*, *>?
    }

    public val function: (Any?, Any?) -> Any?
}
